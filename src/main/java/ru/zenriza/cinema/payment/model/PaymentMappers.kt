/*
 * Turns store cart contents into the goods, bar and combo-set lists that payment requests carry.
 * toCartItems filters plain items, while toComboSetRequests expands each combo set's assemblies
 * into request entities. The combo-set path needs assembliesGetter and the cart list to agree:
 * every assembly the getter returns must have a cart entry, or mapping throws.
 */
package ru.zenriza.cinema.payment.model

import ru.zenriza.cinema.core.util.replicate
import ru.zenriza.cinema.payment.model.entity.ComboSetRequestEntity
import ru.zenriza.cinema.payment.model.entity.ModifierGroupRequestEntity
import ru.zenriza.cinema.payment.model.entity.PaymentCartItem
import ru.zenriza.cinema.scheme.model.entity.ComboSet
import ru.zenriza.cinema.scheme.model.entity.ComboSetModifier
import ru.zenriza.cinema.store.common.domain.CartItem
import ru.zenriza.cinema.store.common.domain.ComboSetManager

interface PaymentMappers {

    object CartRequestMapper {

        /**
         * Only goods and bar items pass; any other CartItem is dropped. Example: [(goods G, 2),
         * (other, 1)] gives [PaymentCartItem(G, 2)].
         */
        fun toCartItems(storeItems: List<Pair<CartItem, Int>>) = storeItems.mapNotNull { pair ->
            when (val item = pair.first) {
                is CartItem.GoodsItem -> PaymentCartItem(item.id, pair.second)
                is CartItem.BarItem -> PaymentCartItem(item.id, pair.second)
                else -> null
            }
        }

        /**
         * Combo sets are visited in the order of allComboSets, and assemblies are fetched by each
         * combo set's id; a combo set with no assemblies contributes nothing.
         */
        fun toComboSetRequests(
            allComboSets: List<ComboSet>,
            assembliesInCart: List<Pair<CartItem, Int>>,
            assembliesGetter: (productId: String) -> List<ComboSetManager.ComboSetAssembly>
        ) = allComboSets.flatMap {
            // Within each modifier group, repeated modifiers merge by id: items [A, A, B] give (A,
            // 2) and (B, 1); last() is arbitrary, since all elements of a group share that id.
            val parts = assembliesGetter(it.id)
                .flatMap { assembly ->
                    val comboSetRequests = ComboSetRequestEntity(
                            id = it.id,
                            modifierGroups = assembly.modifiers.map { (group, modifiers) ->
                                ModifierGroupRequestEntity(
                                    id = group.id,
                                    modifiers = modifiers
                                        .items
                                        .groupBy(ComboSetModifier::id)
                                        .map { (_, areNotUniqueModifiers) ->
                                            PaymentCartItem(
                                                id = areNotUniqueModifiers.last().id,
                                                count = areNotUniqueModifiers.size
                                            )
                                        }
                                )})
                        // one request per unit of this assembly in the cart
                        val count = assembliesInCart
                            .firstOrNull { it.first.id == assembly.id }!!
                            .second
                        // The count lookup matches the cart pair's item id to the assembly id, and
                        // its `it` is that pair, not the combo set; a missing pair makes `!!`
                        // throw NullPointerException.
                        comboSetRequests.replicate(count)
                }
            // The outer flatMap concatenates these per-combo-set lists into one flat list.
            parts
        }
    }
}
