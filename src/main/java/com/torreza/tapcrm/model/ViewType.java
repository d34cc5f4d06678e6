/*
 * Five view kinds; reordering them changes each constant's ordinal.
 */
package com.torreza.tapcrm.model;

public enum ViewType {
    TYPE_NORMAL,
    TYPE_SWITCH,
    TYPE_SELECTION,
    TYPE_SPINNER,
    TYPE_REDIRECT
}
