package com.veltavia.photolab2019;

public final class BuildConfig {
}
