/*
 * Shows a news group as a horizontally paged row of article cards inside the shared group view.
 * BaseGroupView gets the title, the adapter and the state of the "all" button from the overrides
 * here. NewsAdapter binds each Article into a card and reports taps through
 * onArticleClickListener, while the "all" button reports through onShowAllClickListener. Both
 * listeners default to no-ops, so taps before they are assigned do nothing.
 */
package ru.zenriza.cinema.repertory.presentation.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.parseDateTime
import ru.zenriza.cinema.core.util.screenPercentToPx
import ru.zenriza.cinema.core.util.vibrateOnScroll
import ru.zenriza.cinema.design.R as DesignR
import ru.zenriza.cinema.repertory.R
import ru.zenriza.cinema.repertory.presentation.NewsGroupViewModel
import ru.zenriza.cinema.shared.model.entity.Article

class NewsGroupView(context: Context, attrs: AttributeSet?) :
    BaseGroupView<NewsGroupViewModel>(context, attrs) {

    /**
     * Read at click time by the adapter, so it can be replaced after the adapter is created.
     */
    var onArticleClickListener: (Article) -> Unit = {}
    var onShowAllClickListener: () -> Unit = {}

    init {
        // Makes scrolling settle on one card at a time; it is attached once, to the recyclerView
        // the base class supplies.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.vibrateOnScroll()
    }

    override fun extractTitle(repertoryItem: NewsGroupViewModel): String {
        return getStringRes(R.string.repertory_category_news)
    }

    override fun createAdapter(repertoryItem: NewsGroupViewModel): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // Each call builds a new adapter over the article list of the given view model.
        return NewsAdapter(repertoryItem.articles)
    }

    override fun onAllClicked(viewModel: NewsGroupViewModel) {
        onShowAllClickListener()
    }

    override val isAllButtonVisible: Boolean get() {
        // Elvis binds tighter than >=, so this reads (size ?: 0) >= 5. With no view model the
        // count is 0 and the button stays hidden; 4 articles hide it and 5 show it.
        return viewModel?.articles?.size ?: 0 >= 5
    }

    private inner class NewsAdapter(articles: List<Article>) :
        ItemListAdapter<NewsAdapter.NewsViewHolder, Article>(
            articles,
            { R.layout.view_release_group_news_promo_item }
        ) {

        override fun createViewHolder(itemView: View): NewsViewHolder {
            val viewHolder = NewsViewHolder(itemView)
            viewHolder.itemView.setOnClickListener {
                // The position is read at tap time, not captured when the holder is created,
                // because the holder is reused for other rows. getOrNull drops taps when the
                // position is -1 (NO_POSITION) or outside the list.
                val article = items.getOrNull(viewHolder.adapterPosition) ?: return@setOnClickListener
                onArticleClickListener.invoke(article)
            }
            return viewHolder
        }

        override fun bindItem(newsViewHolder: NewsViewHolder, article: Article) {
            // With 2 or more articles, each card's container takes its width from
            // screenPercentToPx(88). With a single article, the item gets MATCH_PARENT width (-1)
            // and WRAP_CONTENT height (-2), and the container is set to MATCH_PARENT as well.
            if (items.size > 1) {
                newsViewHolder.containerView.layoutParams.width =
                    this@NewsGroupView.screenPercentToPx(88)
                newsViewHolder.containerView.requestLayout()
            } else {
                newsViewHolder.itemView.layoutParams = ViewGroup.LayoutParams(-1, -2)
                newsViewHolder.containerView.layoutParams.width = -1
                newsViewHolder.itemView.requestLayout()
            }
            newsViewHolder.titleView.text = article.title
            newsViewHolder.descriptionView.text = article.description
            // The creation date string is parsed with the isoDateTimeMillis pattern and shown in
            // the dayMonthTime pattern.
            newsViewHolder.dateView.text =
                article.createdDateString.parseDateTime(DateFormats.isoDateTimeMillis)
                    .format(DateFormats.dayMonthTime)
            newsViewHolder.dateView.makeVisible()
            // Image loading is skipped when picasso is null; otherwise the small image URL, which
            // may be null, is passed along with the placeholder drawable.
            picasso?.let {
                newsViewHolder.imageView.load(it, article.image?.small, DesignR.drawable.placeholder)
            }
        }

        inner class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Each view is looked up once per holder, so bindItem only sets content.
             */
            val titleView: TextView =
                itemView.findViewByIdSafe(R.id.news_promo_title)
            val imageView: ImageView =
                itemView.findViewByIdSafe(R.id.news_promo_image)
            val dateView: TextView =
                itemView.findViewByIdSafe(R.id.news_promo_date)
            val descriptionView: TextView =
                itemView.findViewByIdSafe(R.id.news_promo__description)
            val containerView: View =
                itemView.findViewByIdSafe(R.id.news_promo_container)
        }
    }

    companion object
}
