/*
 * Marker interface giving the phone screen a Moxy view type.
 */
package ru.zenriza.cinema.code.presentation;

import moxy.MvpView;

public interface PhoneView extends MvpView
{
}
