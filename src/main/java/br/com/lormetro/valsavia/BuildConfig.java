package br.com.lormetro.valsavia;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
