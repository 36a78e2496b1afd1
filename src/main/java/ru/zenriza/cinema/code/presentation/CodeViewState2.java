package ru.zenriza.cinema.code.presentation;

import moxy.viewstate.MvpViewState;

/**
 * Empty because CodeView2 declares no methods, so attaching a view replays nothing.
 */
public final class CodeViewState2 extends MvpViewState<CodeView2> implements CodeView2
{

    public CodeViewState2()
    {
    }

}
