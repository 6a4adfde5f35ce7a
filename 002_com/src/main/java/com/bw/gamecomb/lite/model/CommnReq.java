package com.bw.gamecomb.lite.model;

/**
 * Base of every request body that BaseApi posts.
 */
public class CommnReq {
}
