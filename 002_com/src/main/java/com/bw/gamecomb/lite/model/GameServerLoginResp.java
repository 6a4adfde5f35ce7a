package com.bw.gamecomb.lite.model;

/**
 * Response carrying nothing beyond CommnResp's code and message.
 */
public class GameServerLoginResp extends CommnResp {
}
