/*
 * Activation response carrying nothing beyond CommnResp's code and message.
 */
package com.bw.gamecomb.lite.model;

public class GameActivtionResp extends CommnResp {
}
