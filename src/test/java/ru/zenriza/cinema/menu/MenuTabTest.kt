/*
 * Tests the menu tab through AccountRun: a signed-in account's cards and pages, logout and its
 * failure, adding a bonus card, the help page tree, cinema feedback and profile settings. The menu
 * is a RecyclerView, which binds only the rows it lays out. So menuTexts and tap scroll it one
 * position at a time and read the row's view holder after each scroll. Results are checked in the
 * backend's JSON data, in toasts, in dialogs and in the fragments shown.
 */
package ru.zenriza.cinema.menu

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.appcompat.app.AlertDialog
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.menu.AccountRun.app
import ru.zenriza.cinema.menu.AccountRun.click
import ru.zenriza.cinema.menu.AccountRun.find
import ru.zenriza.cinema.menu.AccountRun.root
import ru.zenriza.cinema.menu.AccountRun.signIn
import ru.zenriza.cinema.menu.AccountRun.tab
import ru.zenriza.cinema.menu.main.presentation.MenuFragment

@RunWith(RobolectricTestRunner::class)
class MenuTabTest {

    private fun list(menu: MenuFragment) = menu.view!!.findViewById<RecyclerView>(R.id.menu_content_list)!!

    /** All the menu rows' texts, scrolling the list through. */
    private fun menuTexts(menu: MenuFragment): List<String> {
        val list = list(menu)
        // Each position is scrolled to and settled before its holder is read. When no holder
        // exists, the whole list's texts are taken instead. distinct then drops the repeats this
        // produces.
        return (0 until list.adapter!!.itemCount).flatMap { list.scrollToPosition(it); AppRun.settle(2)
            AppRun.texts(list.findViewHolderForAdapterPosition(it)?.itemView ?: list) }.distinct()
    }

    /** Scrolls the menu to the row showing [text] and taps it. */
    private fun tap(menu: MenuFragment, text: String) {
        val list = list(menu)
        val row = (0 until list.adapter!!.itemCount).firstNotNullOfOrNull { list.scrollToPosition(it); AppRun.settle(2)
            // The first row whose views contain the text is returned. Clicking goes through that
            // row's item view, so a clickable parent of the text can take the tap.
            list.findViewHolderForAdapterPosition(it)?.itemView?.takeIf { v -> find(v, text) != null } }
            ?: throw AssertionError("no '$text' in ${menuTexts(menu)}")
        click(row, text)
    }

    private inline fun <reified T : Fragment> shown(menu: MenuFragment): T =
        AccountRun.fragments(menu.requireActivity().supportFragmentManager).filterIsInstance<T>().last()

    @Test
    fun menuShowsTheAccountCardsAndPagesAndLogsOut() {
        signIn()
        val menu = tab<MenuFragment>("menu")
        val texts = AppRun.texts(menu.view!!) + menuTexts(menu)
        assertTrue(texts.toString(), texts.containsAll(listOf("Анна Иванова", "Правила посещения", "Помощь")))
        // Logout asks for confirmation in an AlertDialog, and its positive button confirms.
        tap(menu, app.getString(R.string.profile_logout))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.settle()
        // Once signed out, the menu offers the login row, and the screen title becomes the plain
        // menu title.
        assertTrue(menuTexts(menu).contains(app.getString(R.string.menu_login_title)))
        assertEquals(app.getString(R.string.menu_screen), menu.view!!.findViewById<TextView>(R.id.profile_screen_title)!!.text.toString())
        tap(menu, app.getString(R.string.menu_login_button_text))
        // The login button starts the auth activity, which is read from the shadow without being
        // run.
        assertEquals("ru.zenriza.cinema.Auth", shadowOf(menu.requireActivity()).nextStartedActivity.component!!.className)
    }

    @Test
    fun failedLogoutShowsItsErrorAndTheMenuAgain() {
        signIn()
        val menu = tab<MenuFragment>("menu")
        // The session is removed on the backend only, so the app still holds its token and the
        // logout call fails.
        AccountRun.state("auth_sessions").remove("t-79001234567")
        tap(menu, app.getString(R.string.profile_logout))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.settle()
        assertEquals(app.getString(R.string.profile_logout_error), ShadowToast.getTextOfLatestToast())
        // After the error toast, the list is shown again.
        assertTrue(list(menu).isShown)
    }

    @Test
    fun bonusCardIsAddedForTheChosenCinemaAndItsAboutShowsThePrompts() {
        signIn("79001230000")
        val menu = tab<MenuFragment>("menu")
        tap(menu, app.getString(R.string.profile_action_add_card))
        val select = menu.childFragmentManager.findFragmentByTag("card_add_new_screen") as DialogFragment
        // The backend no longer has the group: the error is told and the selector stays.
        val groups = AppRun.backend.data.remove("card_groups")
        click(select.root(), "Сеть Синема")
        assertEquals(app.getString(R.string.card_cinema_select_error), ShadowToast.getTextOfLatestToast())
        // The groups are put back and the same tap is repeated. The new card then lands in that
        // account's cards with group id 2.
        AppRun.backend.data.add("card_groups", groups)
        click(select.root(), "Сеть Синема")
        val cards = AppRun.backend.data.getAsJsonObject("accounts").getAsJsonObject("79001230000").getAsJsonArray("cards")
        assertEquals("2", cards.single().asJsonObject.get("group_id").asString)
        tap(menu, app.getString(R.string.profile_content_about_card))
        val about = menu.childFragmentManager.findFragmentByTag("card_about_screen") as DialogFragment
        assertTrue(AppRun.texts(about.root()).toString(), AppRun.texts(about.root()).contains("Кешбэк 7%"))
    }

    @Test
    fun cardSelectorShowsTheEmptyStateForACityWithoutCardGroups() {
        // Removed before sign-in and before the tab opens, so the selector loads no groups. They
        // are restored in finally for later tests.
        val groups = AppRun.backend.data.remove("card_groups")
        try {
            signIn("79001230001")
            val menu = tab<MenuFragment>("menu")
            tap(menu, app.getString(R.string.profile_action_add_card))
            val select = menu.childFragmentManager.findFragmentByTag("card_add_new_screen") as DialogFragment
            assertTrue(AppRun.texts(select.root()).toString(), AppRun.texts(select.root()).contains(app.getString(R.string.error_title_empty)))
        } finally {
            AppRun.backend.data.add("card_groups", groups)
        }
    }

    @Test
    fun threeLevelPageTreeOpensItsPage() {
        val menu = tab<MenuFragment>("menu")
        tap(menu, "Помощь")
        val activity = menu.requireActivity()
        // The group lists the pages of its deeper levels too.
        click(activity.window.decorView, "Способы оплаты")
        // The page body is matched with contains, so the text may sit inside a longer string.
        assertTrue(AppRun.texts(activity.window.decorView).toString(),
            AppRun.texts(activity.window.decorView).any { it.contains("Картой или через СБП.") })
    }

    @Test
    fun cinemaFeedbackIsSentToTheBackend() {
        val menu = tab<MenuFragment>("menu")
        tap(menu, app.getString(R.string.menu_cinema_feedback_section_title))
        // The feedback screen is found by its type among all the fragments, not by a tag.
        val feedback = shown<ru.zenriza.cinema.menu.cinema_feedback.CinemaFeedbackFragment>(menu).requireView()
        feedback.findViewById<EditText>(R.id.cinema_feedback_name_input)!!.setText("Пётр")
        feedback.findViewById<EditText>(R.id.cinema_feedback_message_input)!!.setText("Спасибо за сеанс")
        feedback.findViewById<View>(R.id.cinema_feedback_send_button)!!.performClick()
        AppRun.settle()
        // The last entry of the backend's feedback array is the one just sent.
        val sent = AppRun.backend.data.getAsJsonArray("feedback").last().asJsonObject
        assertEquals("Спасибо за сеанс", sent.get("message").asString)
        // The success message appears within the same feedback view.
        assertTrue(AppRun.texts(feedback).contains(app.getString(R.string.cinema_feedback_success)))
    }

    @Test
    fun profileSettingsSaveReachesTheBackendAndTheStore() {
        signIn()
        val menu = tab<MenuFragment>("menu")
        tap(menu, app.getString(R.string.profile_action_user_info))
        val settings = (menu.childFragmentManager.findFragmentByTag("profile_settings") as DialogFragment).root()
        settings.findViewById<EditText>(R.id.profile_settings_name_input)!!.setText("Мария")
        // The birthday picker, cancelled, opens again on the next tap.
        val profile = menu.childFragmentManager.findFragmentByTag("profile_settings") as DialogFragment
        // Focusing this field opens a date picker, which is looked up under the DatePickerDialog
        // tag.
        val birthday = settings.findViewById<EditText>(R.id.profile_settings_birthday_input)!!
        fun picker() = profile.childFragmentManager.findFragmentByTag("DatePickerDialog") as DialogFragment?
        birthday.requestFocus(); AppRun.settle()
        // The picker is cancelled without choosing a date.
        picker()!!.root().findViewById<View>(R.id.cancel_button)!!.performClick(); AppRun.settle()
        // Focusing the field again must open a new picker.
        birthday.requestFocus(); AppRun.settle()
        assertTrue(picker() != null)
        click(settings, app.getString(R.string.profile_settings_save))
        val holder = AppRun.backend.data.getAsJsonObject("accounts").getAsJsonObject("79001234567").getAsJsonObject("holder")
        assertEquals("Мария", holder.get("first_name").asString)
        // The birthday comes back as it was stored before, since no date was picked.
        assertEquals("1990-05-14", holder.get("birthday").asString)
    }
}
