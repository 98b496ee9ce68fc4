package com.veltavia.stickerview;

public final class BuildConfig {
}
