/*
 * Hosts a Cicerone router whose AppNavigator drives fragments in R.id.container and finishes the
 * activity when Back runs out of entries. On first creation, the SELECTED_SCREEN intent extra,
 * which may be null, picks the root fragment through createFragment. After recreation, the
 * fragment manager restores the screens instead.
 */
package ru.zenriza.cinema.core.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.play.core.splitcompat.SplitCompat
import ru.zenriza.cinema.core.R
import ru.terrakok.cicerone.Cicerone

abstract class CiceroneActivity : AppCompatActivity(), RouterProvider {

    private val cicerone = Cicerone.create(AppRouter())

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.container)
        super.onCreate(savedInstanceState)
        cicerone.navigatorHolder.setNavigator(object : AppNavigator(supportFragmentManager, R.id.container) {
            override fun onExit() {
                finish()
            }
        })
        if (savedInstanceState == null) {
            val selectedScreen = intent.getStringExtra("SELECTED_SCREEN")
            getRouter().newRootScreen(selectedScreen, createFragment(selectedScreen, intent))
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // SplitCompat.install gives this activity access to code and resources from installed
        // dynamic feature modules.
        SplitCompat.install(this)
    }

    override fun onBackPressed() {
        // Routing the press through the router lets the current fragment and the back stack handle
        // it before the activity finishes.
        getRouter().exit()
    }

    override fun getRouter(): AppRouter {
        return cicerone.router
    }

    abstract fun createFragment(screenKey: String?, intent: Intent): Fragment
}
