/*
 * Runs the combo-set dialog. onCreate injects the catalog and the combo-set manager, and
 * onViewCreated builds one block per group with one row per modifier. Counter taps edit the chosen
 * map, which update turns into the button's price and enabled state. The add button hands the
 * assembled choice to the parent fragment and closes the dialog.
 */
package ru.zenriza.cinema.store.comboset.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ru.zenriza.cinema.common.widget.GoodsCounterView
import ru.zenriza.cinema.core.component.RouterHolder
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.AppUtils
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.payment.pipeline.di.PipelineHost
import ru.zenriza.cinema.scheme.model.entity.ComboSet
import ru.zenriza.cinema.scheme.model.entity.ComboSetModifier
import ru.zenriza.cinema.scheme.model.entity.ComboSetModifierGroup
import ru.zenriza.cinema.store.bar.di.DaggerBarComponent
import ru.zenriza.cinema.store.common.domain.ComboSetManager
import ru.zenriza.cinema.store.common.domain.StoreCatalog

/**
 * Assembles a combo set: the user picks modifiers of each group (each group's total within its
 * min and max limits, each modifier at most its max per item), sees the price and adds the assembly
 * to the cart through the parent's [Callbacks].
 */
class ComboSetFragment : DialogFragment(), AppConfigProvider {

    interface Callbacks {
        fun onAssemblyAdded(comboSetId: String, assembly: ComboSetManager.ComboSetAssembly)

        fun reloadContent()
    }

    lateinit var goodsStore: StoreCatalog

    lateinit var comboSetManager: ComboSetManager

    /**
     * Holds one list per group with one entry per chosen unit, so two units of a modifier appear
     * twice. Both update and ComboSetManager.assemble read it.
     */
    private val chosen = mutableMapOf<ComboSetModifierGroup, MutableList<ComboSetModifier>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity must implement RouterProvider and PipelineHost, or the casts throw
        // ClassCastException. A null activity or a null pipeline throws NullPointerException.
        DaggerBarComponent.builder()
            .routerHolder(RouterHolder((activity as RouterProvider?)!!.getRouter()))
            .pipelineDependency((activity as PipelineHost?)?.pipeline())
            .build().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.comboset_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val model = requireArguments().getParcelable<ComboSetPresenterModel>("presenterModel")!!
        // Throws NoSuchElementException if the catalog has no combo set with the id from the
        // arguments.
        val comboSet = goodsStore.combos.first { it.id == model.comboSetId }
        view.findViewById<TextView>(R.id.comboset_title).text = comboSet.title
        val groupsView = view.findViewById<LinearLayout>(R.id.comboset_groups)
        comboSet.groups.forEach { group ->
            val items = chosen.getOrPut(group) { mutableListOf() }
            val groupView = layoutInflater.inflate(R.layout.comboset_group, groupsView, false)
            groupView.findViewById<TextView>(R.id.comboset_group_title).text =
                getFormattedString(R.string.comboset_group_title, group.title, group.minLimit, group.maxLimit)
            val modifiersView = groupView.findViewById<LinearLayout>(R.id.comboset_group_modifiers)
            group.modifiers.forEach { modifier ->
                val row = layoutInflater.inflate(R.layout.comboset_modifier, modifiersView, false)
                row.findViewById<TextView>(R.id.comboset_modifier_title).text = modifier.title
                // A null or non-positive price leaves the text null, so free modifiers show no
                // surcharge.
                row.findViewById<TextView>(R.id.comboset_modifier_price).text = modifier.price?.takeIf { it > 0 }
                    ?.let { getFormattedString(R.string.comboset_modifier_price_increase, AppUtils.formatMoney(it)) }
                row.findViewById<GoodsCounterView>(R.id.comboset_modifier_counter).apply {
                    setCount(0)
                    // count is the counter's new value. With maxPerItem 2, a third tap gives 3 and
                    // is set back to 2; a null maxPerItem sets no per-modifier cap, so only the
                    // group limit applies.
                    onPlus = { count ->
                        // A unit over the modifier's or the group's limit is taken back at once.
                        if (count > (modifier.maxPerItem ?: Int.MAX_VALUE) || items.size >= group.maxLimit) {
                            setCount(count - 1)
                        } else {
                            items.add(modifier)
                        }
                        update(view, comboSet)
                    }
                    onMinus = {
                        items.remove(modifier)
                        update(view, comboSet)
                    }
                }
                modifiersView.addView(row)
            }
            groupsView.addView(groupView)
        }
        view.findViewById<Button>(R.id.comboset_add).setOnClickListener {
            val assembly = comboSetManager.assemble(comboSet, chosen)
            (parentFragment as Callbacks).apply {
                onAssemblyAdded(comboSet.id, assembly)
                reloadContent()
            }
            dismiss()
        }
        // Sets the initial price and button state before any tap.
        update(view, comboSet)
    }

    private fun update(view: View, comboSet: ComboSet) {
        // This is the same sum ComboSetManager.assemble uses for totalPrice. A base of 30000 with
        // picks priced 5000, 5000 and null gives 40000, and a null base counts as 0.
        val price = (comboSet.price ?: 0) + chosen.values.flatten().sumOf { it.price ?: 0 }
        view.findViewById<Button>(R.id.comboset_add).apply {
            text = getFormattedString(R.string.comboset_add, AppUtils.formatMoney(price))
            // The button is enabled only when every group's count lies within its min and max
            // limits.
            isEnabled = chosen.all { (group, items) -> items.size in group.minLimit..group.maxLimit }
        }
    }
}
