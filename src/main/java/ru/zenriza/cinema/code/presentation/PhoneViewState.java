package ru.zenriza.cinema.code.presentation;

import moxy.viewstate.MvpViewState;

/**
 * Empty because PhoneView declares no methods, so attaching a view replays nothing.
 */
public final class PhoneViewState extends MvpViewState<PhoneView> implements PhoneView
{

    public PhoneViewState()
    {
    }

}
