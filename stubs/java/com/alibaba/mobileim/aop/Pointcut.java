/*
 * Stand-in for the chat service SDK (com.alibaba.mobileim), which is not rebuilt: this project's own
 * plain stand-in, written from the calls in this app's code, not the SDK's source.
 */
package com.alibaba.mobileim.aop;

/** Marks where a customisation plugs in; in the stand-in, the kit (YWIMKit) itself. */
public interface Pointcut {
}
