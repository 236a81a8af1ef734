/*
 * Callback interface with a single no-argument method, onClicked, run on a click.
 */
package com.quasavan.shop.listener;

public interface IPositive
{
    void onClicked();
}
