// Stand-in for MaterialSearchView (com.claudiodegio:MsvSearch, JCenter, not served here): the search view callbacks.
package com.claudiodegio.msv;

public interface OnSearchViewListener {
    void onSearchViewShown();

    void onSearchViewClosed();

    boolean onQueryTextSubmit(String query);

    void onQueryTextChange(String newText);
}
