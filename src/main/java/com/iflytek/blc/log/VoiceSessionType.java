/*
 * Two session kinds: Online is ordinal 0 and Local is ordinal 1.
 */
package com.iflytek.blc.log;

/**
 * 语音会话的识别类别，发送的是它的序号。
 */
public enum VoiceSessionType {
    Online, Local
}
