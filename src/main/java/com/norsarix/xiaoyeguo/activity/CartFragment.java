/*
 * Cart tab fragment whose initContent returns the fixed string "CartFragment".
 */
package com.norsarix.xiaoyeguo.activity;

public class CartFragment extends BaseFragment {
    @Override
    public String initContent() {
        return "CartFragment";
    }
}
