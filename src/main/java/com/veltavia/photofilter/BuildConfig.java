package com.veltavia.photofilter;

public final class BuildConfig {
}
