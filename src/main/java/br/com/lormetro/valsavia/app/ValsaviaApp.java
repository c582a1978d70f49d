package br.com.lormetro.valsavia.app;

import android.app.Application;

/**
 * Application do Valsavia, declarada no manifest.
 */
public class ValsaviaApp extends Application {
}
