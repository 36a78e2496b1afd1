/*
 * Application subclass that loads ThreeTen time-zone data at startup and returns the AppComponent
 * stored in screenComponent as its component.
 */
package ru.zenriza.cinema.core

import android.app.Application
import com.jakewharton.threetenabp.AndroidThreeTen
import ru.zenriza.cinema.core.component.AppComponent
import ru.zenriza.cinema.core.ui.ActionListener
import ru.zenriza.cinema.core.ui.ComponentProvider

open class CinemaApplication : Application(), ComponentProvider {

    open val componentProvider: ActionListener = ActionListenerImpl()

    /**
     * Must be assigned before getComponent is called, or the lateinit read throws.
     */
    lateinit var screenComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        AndroidThreeTen.init(this)
    }

    override fun getComponent(): AppComponent = screenComponent
}
