/*
 * Adds nothing to the support FileProvider; it exists as its own provider class.
 */
package com.braredex.ucrm.util;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
