/*
 * Maps a tab index from 1 to 4 to a new fragment (home, orchard, cart, mine) on each call. Any
 * other index, 0 included, returns null, so tab numbers start at 1.
 */
package com.norsarix.xiaoyeguo.activity;

import android.support.v4.app.Fragment;

public class FragmentFactory {
    public static Fragment getInstanceByIndex(int postion) {
        Fragment fragment = null;
        switch (postion) {
        case 1:
            fragment = new HomeFragment_();
            break;
        case 2:
            fragment = new OrchardFragment_();
            break;
        case 3:
            fragment = new CartFragment();
            break;
        case 4:
            fragment = new MineFragment_();
            break;

        default:
            break;
        }
        return fragment;
    }
}
