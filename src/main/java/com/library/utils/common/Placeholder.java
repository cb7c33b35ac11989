package com.library.utils.common;

/**
 * 公共占位
 */
public class Placeholder {

}
