/** Stand-in for the TRTC video call module's call interface (only used as a field type). */
package com.tencent.liteav.trtcvideocalldemo.model;

public interface ITRTCVideoCall {
}
