/*
 * Turns a flat list of OrderItem subtypes into the rows of an order screen, using the view codes 0
 * to 17. getItemViewType maps each item class to a code, getLayoutResId picks a layout for that
 * code, createViewHolder wraps the view in a holder and wires its click, switch and text listeners
 * once, and bindViewHolder casts the item and holder back to their concrete types and fills them.
 * All four methods share the same numeric codes, so a code changed in one must change in all of
 * them, or the casts in bindViewHolder throw ClassCastException. User actions leave through the
 * constructor callbacks.
 */
package ru.zenriza.cinema.order.adapter

import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.skydoves.expandablelayout.ExpandableLayout
import com.skydoves.expandablelayout.OnExpandListener
import com.squareup.picasso.Picasso
import ru.zenriza.cinema.app.R
import ru.zenriza.cinema.common.R as CommonR
import ru.zenriza.cinema.core.adapter.ResourceAdapter
import ru.zenriza.cinema.core.util.AppUtils
import ru.zenriza.cinema.core.util.attr2color
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.fillWithData
import ru.zenriza.cinema.core.util.focusAndShowKeyboard
import ru.zenriza.cinema.core.util.formatDate
import ru.zenriza.cinema.core.util.getDrawableSafe
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getQuantityString3
import ru.zenriza.cinema.core.util.getViewsByArrayOfIds
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.setTextOrGone
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.core.util.setVisibleOrInvisible
import ru.zenriza.cinema.order.adapter.model.OrderItem
import ru.zenriza.cinema.order.adapter.model.TicketStatus
import ru.zenriza.cinema.extensions.getTicketStatusResId
import ru.zenriza.cinema.widget.MaterialButton
import ru.zenriza.cinema.widget.TextChangeListener

/**
 * Every callback defaults to a no-op, so callers pass only the ones they need. Assigning a new
 * list to items does not refresh the list by itself, because the property has no custom setter.
 */
class OrderAdapter(
    var items: List<OrderItem>,
    private val picasso: Picasso,
    private val onLogin: () -> Unit = {},
    private val onCheckUseBonuses: (checked: Boolean) -> Unit = {},
    private val onApplyCard: (cardNumber: String) -> Unit = {},
    private val onChangeBonusCount: () -> Unit = {},
    private val onDeleteCard: () -> Unit = {},
    private val onQrCodeClick: () -> Unit = {},
    private val onSelectPaymentMethod: (type: String) -> Unit = {},
    private val onSelectPaymentMethodUnavailable: (reasonTranslation: String) -> Unit = {}
) : ResourceAdapter<RecyclerView.ViewHolder>() {

    // Any code outside 0..17 falls back to the release layout, matching the
    // TicketInfoHeaderViewHolder fallback in createViewHolder.
    override fun getLayoutResId(viewType: Int) = when (viewType) {
        0 -> R.layout.order_release_item
        1 -> R.layout.order_seance_item
        2 -> R.layout.order_header_item
        3 -> R.layout.order_cart_item
        4 -> R.layout.order_final_summary_item
        5 -> R.layout.order_bonus_card_item
        6 -> R.layout.order_enter_bonus_card_item
        7 -> R.layout.order_enter_bonus_card_error_item
        8 -> R.layout.order_login_account_item
        9 -> R.layout.order_info_item
        10 -> R.layout.order_status_item
        11 -> R.layout.order_cinema_info_item
        12 -> R.layout.order_support_info_item
        13 -> R.layout.order_cart_total_item
        14 -> R.layout.order_main_action_item
        15 -> R.layout.order_additional_action_item
        16 -> R.layout.order_link_action_item
        17 -> R.layout.order_payment_method_item
        else -> R.layout.order_release_item
    }

    // Listeners are attached here, once per holder rather than once per bind, so they must read
    // state through the holder or the adapter at event time. Code 0 has no branch of its own and
    // reaches the final else, which builds TicketInfoHeaderViewHolder and sets clipToOutline so
    // the poster is clipped to the view's outline.
    override fun createViewHolder(parent: ViewGroup, view: View, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        1 -> TicketInfoDateViewHolder(view)
        2 -> TextViewHolder(view as TextView)
        3 -> TicketCartItemViewHolder(view)
        4 -> TicketCartTotalViewHolder(view)
        // Tapping anywhere on the expandable layout toggles it: an expanded layout collapses and a
        // collapsed one expands.
        5 -> (view as ExpandableLayout).let { layout ->
            ConfirmBonusCardViewHolder(layout).also { holder ->
                layout.setOnClickListener {
                    if (layout.isExpanded) {
                        layout.collapse()
                    } else {
                        layout.expand()
                    }
                }
                holder.changeCardView.setOnClickListener { onChangeBonusCount() }
                // Because this listener stays attached, setting actionSwitch.isChecked in
                // bindViewHolder also calls onCheckUseBonuses whenever the bound value differs
                // from the switch's current state.
                holder.actionSwitch.setOnCheckedChangeListener { _, checked -> onCheckUseBonuses(checked) }
                holder.exitCardView.setOnClickListener { onDeleteCard() }
            }
        }
        // Codes 6 and 7 share one holder and one set of listeners. Only code 7 is forced open
        // during binding.
        7, 6 -> (view as ExpandableLayout).let { layout ->
            ConfirmCardViewHolder(layout).also { holder ->
                layout.setOnClickListener {
                    if (layout.isExpanded) {
                        layout.collapse()
                    } else {
                        layout.expand()
                    }
                }
                // Assigning the listener replaces any earlier one. On expand, the field is focused
                // and the keyboard shown only when the card number is blank, so an entered number
                // is not interrupted.
                layout.onExpandListener = object : OnExpandListener {
                    override fun onExpand(isExpanded: Boolean) {
                        if (isExpanded && holder.cardNumberEditText.text.isBlank()) {
                            holder.cardNumberEditText.inputField.focusAndShowKeyboard()
                        }
                    }
                }
                holder.cardNumberEditText.inputField.addTextChangedListener(object : TextChangeListener {
                    override fun afterTextChanged(s: Editable) {}
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        // The button follows the raw text, so any character enables it, including
                        // whitespace, and clearing the field disables it.
                        holder.useCardButton.isEnabled = s.isNotEmpty()
                    }
                })
                holder.useCardButton.setOnClickListener {
                    // The panel collapses first and then reports the number. All whitespace runs
                    // are stripped, so "1234 5678" is passed to onApplyCard as "12345678".
                    layout.collapse()
                    val cardNumber = holder.cardNumberEditText.text.replace("\\s+".toRegex(), "")
                    onApplyCard(cardNumber)
                }
            }
        }
        8 -> (view as ExpandableLayout).let { layout ->
            ConfirmLoginViewHolder(layout).also { holder ->
                layout.setOnClickListener {
                    if (layout.isExpanded) {
                        layout.collapse()
                    } else {
                        layout.expand()
                    }
                }
                // Collapses the panel before calling onLogin, so the prompt is closed whatever
                // onLogin then does.
                holder.loginButton.setOnClickListener {
                    layout.collapse()
                    onLogin()
                }
            }
        }
        9 -> OrderNumberViewHolder(view).also {
            it.qrView.setOnClickListener { onQrCodeClick() }
        }
        10 -> SimpleTextViewHolder(view as TextView)
        11 -> OrderCinemaViewHolder(view)
        12 -> EmptyViewHolder(view)
        13 -> OrderTotalViewHolder(view)
        14, 15, 16 -> ButtonViewHolder(view as MaterialButton)
        17 -> OrderPaymentMethodViewHolder(view).also {
            // The position is read at click time through adapterPosition, so the key stays right
            // after rows move. getOrNull returns null for a position outside the list, such as -1,
            // and the type check drops clicks on rows that are no longer PaymentMethod items.
            it.itemView.setOnClickListener { _ ->
                val position = it.adapterPosition
                val item = items.getOrNull(position)
                if (item is OrderItem.PaymentMethod) {
                    if (item.isAvailable) {
                        onSelectPaymentMethod(item.key)
                    } else {
                        // An unavailable method still reports its key, but through the separate
                        // callback, so the caller can react to a tap on a method that cannot be
                        // selected.
                        onSelectPaymentMethodUnavailable(item.key)
                    }
                }
            }
        }
        else -> TicketInfoHeaderViewHolder(view).also { it.posterView.clipToOutline = true }
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        // Indexing throws IndexOutOfBoundsException if items shrank without a matching refresh.
        // Codes 6, 8 and 12 have no branch below, so those rows show whatever their layouts hold.
        val item = items[position]
        when (viewType) {
            0 -> {
                item as OrderItem.ReleaseInfo
                holder as TicketInfoHeaderViewHolder
                with(holder.itemView.resources) {
                    // Each nullable field falls back to an order_no_* string, so a missing title,
                    // cinema, date or hall shows a placeholder text instead of an empty view.
                    holder.headerTitleView.text = item.movieTitle ?: getString(R.string.order_no_movie)
                    holder.cinemaView.text = getFormattedString(R.string.order_cinema, item.cinemaName
                        ?: getString(R.string.order_no_cinema))
                    holder.ageRatingView.setTextOrGone(item.ageRating)
                    holder.seanceTimeView.text = item.seanceDateTime?.let {
                        getFormattedString(R.string.order_date, formatDate(R.string.order_date_time_format, it))
                    } ?: getString(R.string.order_no_date)
                    holder.hallView.text = getFormattedString(R.string.order_hall, item.hallName ?: getString(R.string.order_no_hall))
                    // The poster is requested at 72 by 108 dp, converted to pixels, and shows the
                    // common placeholder until the image loads.
                    holder.posterView.load(picasso,
                        item.posterUrl,
                        CommonR.drawable.placeholder,
                        width = dpToPx(72),
                        height = dpToPx(108))
                }
            }
            1 -> {
                item as OrderItem.SeanceInfo
                holder as TicketInfoDateViewHolder
                with(holder.itemView.resources) {
                    // date and time are both formatted from the same item.date, using different
                    // format resources. A null date shows the two no-date and no-time strings.
                    holder.dateView.text = item.date?.let {
                        getFormattedString(R.string.order_date, formatDate(R.string.order_date_format, it))
                    } ?: getString(R.string.order_no_date)
                    holder.timeView.text = item.date?.let {
                        getFormattedString(R.string.order_time, formatDate(R.string.order_time_format, it))
                    } ?: getString(R.string.order_no_time)
                    // seats maps a row to its seat list. Keys and values are read from the same
                    // map, so the i-th row text and the i-th seat text describe the same row. For
                    // example, {3: [5, 6]} yields one row string formatted with 3 and one seat
                    // string built from "5", the separator, and "6".
                    val rowViews = holder.itemView.getViewsByArrayOfIds(R.array.ticket_info_header_row)
                    item.seats.keys.map { getFormattedString(R.string.order_row_element, it) }
                        .let { rowViews.fillWithData(it) }
                    val seatElementSeparator = getString(R.string.order_seats_element_separator)
                    val seatViews = holder.itemView.getViewsByArrayOfIds(R.array.ticket_info_header_seats)
                    item.seats.values.map { getFormattedString(R.string.order_seats_element, it.joinToString(seatElementSeparator)) }
                        .let { seatViews.fillWithData(it) }
                }
            }
            2 -> {
                item as OrderItem.Header
                holder as TextViewHolder
                holder.text.text = item.title
            }
            3 -> {
                item as OrderItem.CartItem
                holder as TicketCartItemViewHolder
                holder.nameView.text = item.name
                holder.infoView.setTextOrGone(item.info)
                val resources = holder.itemView.resources
                // A quantity of zero or below clears the quantity text instead of showing a count.
                holder.quantityView.text = if (item.quantity > 0) {
                    resources.getFormattedString(R.string.order_element_quantity, item.quantity)
                } else {
                    null
                }
                holder.priceView.text = resources.getFormattedString(CommonR.string.price_format_single, AppUtils.formatMoney(item.price))
                // The separator is hidden only on the first row, and it stays invisible rather
                // than gone so the row height does not change.
                holder.headerSeparator.setVisibleOrInvisible(!item.isFirst)
                // isSingle is tested first, so a lone item gets the fully rounded background even
                // if it is also flagged first or last. Middle rows get a flat color from the theme
                // attribute. Every branch sets the background, so a recycled view never keeps an
                // older shape.
                when {
                    item.isSingle -> holder.itemView.background = holder.itemView.resources.getDrawableSafe(R.drawable.background_round_rect_grouped_secondary, null)
                    item.isFirst -> holder.itemView.background = holder.itemView.resources.getDrawableSafe(R.drawable.background_top_round_rect_grouped_secondary, null)
                    item.isLast -> holder.itemView.background = holder.itemView.resources.getDrawableSafe(R.drawable.background_bottom_round_rect_grouped_secondary, null)
                    else -> holder.itemView.setBackgroundColor(holder.itemView.context.attr2color(R.attr.okui_background_grouped_secondary))
                }
            }
            4 -> {
                item as OrderItem.Summary
                holder as TicketCartTotalViewHolder
                with(holder.itemView.resources) {
                    holder.countTitleView.text = getFormattedString(R.string.order_product_count, item.productCount)
                    holder.intermediatePriceView.text = getFormattedString(CommonR.string.price_format_single, AppUtils.formatMoney(item.price))
                    holder.totalPriceView.text = getFormattedString(CommonR.string.price_format_single, AppUtils.formatMoney(item.finalPrice))
                    // The bonus line is shown only for a positive count. The count is narrowed to
                    // Int for plural selection.
                    val hasBonus = item.bonusCount > 0
                    holder.addBonusCountView.setVisibleOrGone(hasBonus)
                    if (hasBonus) holder.addBonusCountView.text = "+ ${getQuantityString3(R.plurals.bonus, item.bonusCount.toInt())}"
                    // Any non-zero discount, including a negative value, is shown with a leading
                    // "- ". Zero hides the whole discount group.
                    item.discount.takeIf { it != 0L }?.let {
                        holder.discountView.text = "- ${getFormattedString(CommonR.string.price_format_single, AppUtils.formatMoney(it))}"
                        holder.discountGroup.makeVisible()
                    } ?: holder.discountGroup.makeGone()
                    // Unlike discount, only a strictly positive card discount is shown. Zero or
                    // negative hides its group.
                    item.cardDiscount.takeIf { it > 0 }?.let {
                        // the card discount is scaled by 100 before formatting as a price
                        holder.cardDiscountView.text = "- ${getFormattedString(CommonR.string.price_format_single, AppUtils.formatMoney(it * 100))}"
                        holder.cardDiscountGroup.makeVisible()
                    } ?: holder.cardDiscountGroup.makeGone()
                }
            }
            5 -> {
                item as OrderItem.BonusCardItem
                holder as ConfirmBonusCardViewHolder
                val expandableLayout = holder.itemView as ExpandableLayout
                // A bonus card row is always forced open when bound, whatever state the user left
                // it in.
                expandableLayout.expand()
                holder.exitCardView.setVisibleOrGone(item.canExit)
                with(holder) {
                    actionSwitch.isChecked = item.useBonuses
                    // The switch stays usable only when use is forced or bonuses are already on.
                    // Once the bonuses are off and use is not forced, it is disabled and cannot be
                    // turned back on from this row.
                    actionSwitch.isEnabled = item.forceUse || actionSwitch.isChecked
                    changeCardView.setVisibleOrGone(item.card.needConfirmation && item.forceUse)
                    cardNumberView.text = item.card.cardNumber
                    cardCountView.isEnabled = item.forceUse || actionSwitch.isChecked
                    with(expandableLayout.resources) {
                        availableBonusView.text = getFormattedString(R.string.order_bonus_count, item.card.totalBalance)
                        // The same condition decides the text. If use is neither forced nor
                        // enabled, the unavailable message replaces the max-discount line, and
                        // cardCountView is disabled just above.
                        cardCountView.text = if (!item.forceUse && !actionSwitch.isChecked) {
                            getString(R.string.order_bonus_unavailable)
                        } else {
                            getFormattedString(R.string.order_use_bonus, getQuantityString3(R.plurals.bonus, item.card.maxDiscount.toInt()))
                        }
                    }
                }
            }
            // Only the error variant is expanded on bind, so the error is visible at once. Code 6
            // keeps whatever expansion state its view had.
            7 -> {
                (holder.itemView as ExpandableLayout).expand()
            }
            9 -> {
                item as OrderItem.OrderInfo
                holder as OrderNumberViewHolder
                holder.numberView.text = item.orderNumber
                // Refunded orders get a grey QR image, and every other status gets a black one.
                val qrForegroundImage = if (item.status == TicketStatus.REFUND_ISSUED) {
                    CommonR.drawable.qr_foreground_grey40
                } else {
                    CommonR.drawable.qr_foreground_black
                }
                holder.qrView.setImageResource(qrForegroundImage)
            }
            10 -> {
                item as OrderItem.OrderStatus
                holder as SimpleTextViewHolder
                holder.text.setText(item.status.getTicketStatusResId())
                // As an expression this when must cover every TicketStatus value, so adding a
                // status does not compile until it has an icon here.
                val drawable = when (item.status) {
                    TicketStatus.PROCESSING -> R.drawable.ic_time
                    TicketStatus.APPROVED -> R.drawable.ic_checkmark_green_thin
                    TicketStatus.SEANCE_PASSED -> R.drawable.ic_checkmark_grey_circled
                    TicketStatus.REFUND_ISSUED -> R.drawable.ic_arrow_revert
                }
                // The icon goes to the start position with its intrinsic bounds, and the top, end
                // and bottom drawables are cleared.
                drawable.also { holder.text.setCompoundDrawablesWithIntrinsicBounds(holder.text.resources.getDrawableSafe(it, null), null, null, null) }
            }
            11 -> {
                item as OrderItem.CinemaInfo
                holder as OrderCinemaViewHolder
                holder.cinemaTitleView.text = item.name
                // Address and phone are optional, and setTextOrGone decides whether each line
                // appears.
                holder.cinemaAddressView.setTextOrGone(item.address)
                holder.cinemaPhoneView.setTextOrGone(item.phone)
            }
            13 -> {
                item as OrderItem.CartTotal
                holder as OrderTotalViewHolder
                holder.apply {
                    totalValueView.text = itemView.resources.getFormattedString(CommonR.string.price_format_single, AppUtils.formatMoney(item.price))
                }
            }
            14, 15, 16 -> {
                holder as ButtonViewHolder
                item as OrderItem.OrderAction
                holder.button.text = item.title
                // A new listener bound to this item replaces the previous one on every bind, so a
                // recycled button never acts on an old item.
                holder.button.setOnClickListener(ButtonViewHolder.ButtonClickListener(item))
            }
            17 -> {
                item as OrderItem.PaymentMethod
                holder as OrderPaymentMethodViewHolder
                holder.titleView.text = item.title
                holder.methodImageView.setImageResource(item.imageRes)
                // The marker is shown for a selected method or an unavailable one. The warning
                // icon appears only when the method is unavailable and not selected. A selected
                // method shows the check mark even if it is also unavailable.
                val showSelected = item.isSelected || !item.isAvailable
                holder.selectedImageView.setVisibleOrGone(showSelected)
                if (showSelected) {
                    val icon = if (!item.isSelected && !item.isAvailable) {
                        R.drawable.ic_warning
                    } else {
                        R.drawable.ic_selected
                    }
                    holder.selectedImageView.setImageResource(icon)
                }
                // Disabling the title relies on the view's disabled state for its look. Clicks are
                // still routed by the listener from createViewHolder.
                holder.titleView.isEnabled = item.isAvailable
                holder.separatorView.setVisibleOrInvisible(!item.isFirst)
                // The same first, last and single background rule as cart items, so payment
                // methods read as one grouped block.
                when {
                    item.isSingle -> holder.itemView.background = holder.itemView.resources.getDrawableSafe(R.drawable.background_round_rect_grouped_secondary, null)
                    item.isFirst -> holder.itemView.background = holder.itemView.resources.getDrawableSafe(R.drawable.background_top_round_rect_grouped_secondary, null)
                    item.isLast -> holder.itemView.background = holder.itemView.resources.getDrawableSafe(R.drawable.background_bottom_round_rect_grouped_secondary, null)
                    else -> holder.itemView.setBackgroundColor(holder.itemView.context.attr2color(R.attr.okui_background_grouped_secondary))
                }
            }
            else -> Unit
        }
    }

    override fun getItemCount() = items.size

    // The reverse of the code tables above. OrderAction alone splits into three codes by kind,
    // which lets each kind get its own layout while sharing one ButtonViewHolder and one bind
    // branch.
    override fun getItemViewType(position: Int) = when (val item = items[position]) {
        is OrderItem.ReleaseInfo -> 0
        is OrderItem.SeanceInfo -> 1
        is OrderItem.Header -> 2
        is OrderItem.CartItem -> 3
        is OrderItem.Summary -> 4
        is OrderItem.BonusCardItem -> 5
        is OrderItem.EnterBonusCard -> 6
        is OrderItem.EnterBonusCardError -> 7
        is OrderItem.LoginAccount -> 8
        is OrderItem.OrderInfo -> 9
        is OrderItem.OrderStatus -> 10
        is OrderItem.CinemaInfo -> 11
        is OrderItem.SupportInfo -> 12
        is OrderItem.CartTotal -> 13
        is OrderItem.PaymentMethod -> 17
        is OrderItem.OrderAction -> when (item.kind) {
            OrderItem.OrderAction.ActionKind.Main -> 14
            OrderItem.OrderAction.ActionKind.Additional -> 15
            OrderItem.OrderAction.ActionKind.Link -> 16
        }
    }
}
