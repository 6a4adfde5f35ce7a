package com.bw.gamecomb.lite.model;

/**
 * Response carrying nothing beyond CommnResp's code and message.
 */
public class PayResultRetransmitResp extends CommnResp {
}
