// Stand-in for expandablerecyclerview 1.3 (com.thoughtbot; only a support-library 1.0 is served, which cannot load with androidx): a click on a group row.
package com.thoughtbot.expandablerecyclerview.listeners;

public interface OnGroupClickListener {
    /** @return true if the group is expanded after the click */
    boolean onGroupClick(int flatPos);
}
