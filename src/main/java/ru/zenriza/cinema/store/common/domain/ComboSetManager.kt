package ru.zenriza.cinema.store.common.domain

import ru.zenriza.cinema.scheme.model.entity.ComboSet
import ru.zenriza.cinema.scheme.model.entity.ComboSetModifier
import ru.zenriza.cinema.scheme.model.entity.ComboSetModifierGroup

/**
 * Assemblies of combo sets (chosen modifiers per group). An assembly's id is made of the combo set
 * id and the chosen modifiers, so the same choice twice is one assembly counted twice in the cart.
 */
class ComboSetManager {

    data class ModifierGroup(val items: List<ComboSetModifier>)

    data class ComboSetAssembly(
        val id: String,
        val modifiers: Map<ComboSetModifierGroup, ModifierGroup>,
        val totalPrice: Long
    )

    private val known = mutableMapOf<String, ComboSetAssembly>()
    private val saved = mutableMapOf<String, MutableList<String>>()

    /** Builds (and remembers) the assembly of [chosen] modifiers; one list entry per unit. */
    fun assemble(comboSet: ComboSet, chosen: Map<ComboSetModifierGroup, List<ComboSetModifier>>): ComboSetAssembly {
        val id = comboSet.id + ":" + chosen.entries.sortedBy { it.key.id }.joinToString(";") { (group, items) ->
            group.id + "=" + items.map { it.id }.sorted().joinToString(",")
        }
        val price = (comboSet.price ?: 0) + chosen.values.flatten().sumOf { it.price ?: 0 }
        return ComboSetAssembly(id, chosen.mapValues { ModifierGroup(it.value.toList()) }, price).also { known[id] = it }
    }

    fun assemblies(comboSetId: String): List<ComboSetAssembly> =
        saved[comboSetId].orEmpty().mapNotNull { known[it] }

    fun saveAssembly(comboSetId: String, assemblyId: String) {
        val ids = saved.getOrPut(comboSetId) { mutableListOf() }
        if (assemblyId !in ids) ids.add(assemblyId)
    }

    fun removeAssembly(comboSetId: String, assemblyId: String) {
        saved[comboSetId]?.remove(assemblyId)
    }
}
