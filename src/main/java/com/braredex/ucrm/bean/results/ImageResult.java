/*
 * Holds a list of image strings together with an int index that defaults to 0.
 */
package com.braredex.ucrm.bean.results;

import java.util.ArrayList;

public class ImageResult {

    public ArrayList<String> images;
    public int index;
}
