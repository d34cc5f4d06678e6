/*
 * Maps the letters A to Z, by position, onto a fixed palette of 26 RGB colors, and also hands out
 * random colors from that palette. The letter and color arrays are rebuilt on every call, and
 * index i of one is always paired with index i of the other. The static color methods need no
 * instance.
 */
package com.torreza.tapcrm.utility;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Random;

public class MyColorList {

    private ArrayList<MyColorModel> myColorModels;

    public MyColorList() {
        myColorModels = getColorModelList();
    }

    private ArrayList<MyColorModel> getColorModelList() {
        ArrayList<MyColorModel> colorModels = new ArrayList<>();

        // The loop is bounded by the color count but also indexes the letter array, so both arrays
        // must stay the same length or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < getListOfColors().length; i++) {
            MyColorModel model = new MyColorModel(getAlphabets()[i], getListOfColors()[i]);
            colorModels.add(model);
        }
        return colorModels;
    }

    private static int[] getListOfColors() {
        int listOfColors[] = {
                Color.rgb(229, 115, 115),
                Color.rgb(255, 152, 0),
                Color.rgb(0, 121, 107),
                Color.rgb(255, 202, 40),
                Color.rgb(121, 85, 72),
                Color.rgb(96, 125, 139),
                Color.rgb(255, 112, 67),
                Color.rgb(230, 74, 25),
                Color.rgb(38, 166, 154),
                Color.rgb(255, 171, 145),
                Color.rgb(244, 67, 54),
                Color.rgb(102, 50, 32),
                Color.rgb(128, 0, 0),
                Color.rgb(128, 64, 0),
                Color.rgb(178, 140, 102),
                Color.rgb(178, 102, 102),
                Color.rgb(174, 95, 31),
                Color.rgb(255, 171, 0),
                Color.rgb(130, 119, 23),
                Color.rgb(128, 102, 35),

                Color.rgb(255, 115, 28),
                Color.rgb(216, 197, 178),
                Color.rgb(158, 158, 158),
                Color.rgb(180, 173, 115),
                Color.rgb(127, 255, 255),
                Color.rgb(127, 191, 255),
        };
        return listOfColors;
    }

    private String[] getAlphabets() {
        String[] alphabets = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "j", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        return alphabets;
    }

    public static int getRandomColor() {
        int randomIntNo = getRandomIntNo(0, getListOfColors().length - 1);
        return getListOfColors()[randomIntNo];
    }

    /**
     * max must be greater than min, because nextInt rejects a bound of zero or less. The result
     * runs from min up to max minus one, and a new Random is created on each call.
     */
    public static int getRandomIntNo(int min, int max) {
        Random random = new Random();
        return random.nextInt(max - min) + min;
    }

    /**
     * The comparison ignores case, so "a" and the lowercase "j" entry both match. A string outside
     * the table, such as "AB", gets the first color, and alphabet must not be null.
     */
    public int getBackColor(String alphabet) {
        for (int i = 0; i < getListOfColors().length; i++) {
            if (alphabet.equalsIgnoreCase(getAlphabets()[i])) {
                return getListOfColors()[i];
            }
        }
        return getListOfColors()[0];
    }

    /**
     * This is an inner, non-static class, so each pair keeps a reference to its enclosing
     * MyColorList.
     */
    class MyColorModel {
        int color;
        String later;

        MyColorModel(String later, int color) {
            this.later = later;
            this.color = color;
        }
    }

}
