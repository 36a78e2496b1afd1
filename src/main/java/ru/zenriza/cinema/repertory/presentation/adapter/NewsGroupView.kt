package ru.zenriza.cinema.repertory.presentation.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.o
import ru.zenriza.cinema.core.DateTimeFormatters
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.util.findView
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

/**
 * Repertory group that shows the articles of a NewsGroupViewModel as a horizontal list of news
 * cards, titled with the news category string.
 */
class NewsGroupView(context: Context, attrs: AttributeSet?) :
    ReleaseGroupView<NewsGroupViewModel>(context, attrs) {

    /**
     * Both callbacks default to no-ops, so the view works before a host assigns them.
     */
    var onArticleClickListener: (Article) -> Unit = {}
    var onShowAllClickListener: () -> Unit = {}

    init {
        o().a(recyclerView)
        recyclerView.vibrateOnScroll()
    }

    override fun getCategoryTitle(repertoryItem: NewsGroupViewModel): String {
        return getStringRes(R.string.repertory_category_news)
    }

    override fun createAdapter(repertoryItem: NewsGroupViewModel): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        return NewsAdapter(repertoryItem.articles)
    }

    override fun bindViewModel(repertoryItem: NewsGroupViewModel) {
        super.bindViewModel(repertoryItem)
        onShowAllClickListener()
    }

    override fun isAllButtonVisible(): Boolean {
        // Elvis binds tighter than >=, so this reads (size ?: 0) >= 5: the all button needs at
        // least five articles, and a missing view model counts as zero.
        return viewModel?.articles?.size ?: 0 >= 5
    }

    private inner class NewsAdapter(articles: List<Article>) :
        ItemListAdapter<Article, NewsAdapter.NewsViewHolder>(
            articles,
            { R.layout.view_release_group_news_promo_item }
        ) {

        override fun createViewHolder(itemView: View): NewsViewHolder {
            val viewHolder = NewsViewHolder(itemView)
            // The listener is attached once per holder and looks the article up at click time,
            // because a recycled holder is rebound to other positions.
            viewHolder.itemView.setOnClickListener {
                val article = items[viewHolder.e()]
                onArticleClickListener.invoke(article)
            }
            return viewHolder
        }

        override fun bindViewHolder(newsViewHolder: NewsViewHolder, article: Article) {
            // With two or more cards each one is fixed at 88% of the screen width. A lone card
            // instead fills the parent width (-1 is MATCH_PARENT, -2 WRAP_CONTENT).
            if (items.size > 1) {
                newsViewHolder.containerView.layoutParams.width =
                    screenPercentToPx(this@NewsGroupView, 88)
                newsViewHolder.containerView.requestLayout()
            } else {
                newsViewHolder.itemView.layoutParams = ViewGroup.LayoutParams(-1, -2)
                newsViewHolder.containerView.layoutParams.width = -1
                newsViewHolder.itemView.requestLayout()
            }
            newsViewHolder.titleView.text = article.title
            newsViewHolder.descriptionView.text = article.description
            // The stored timestamp is parsed with the full date-time-millis pattern and shown in
            // the shorter day-month-time form.
            newsViewHolder.dateView.text =
                parseDateTime(article.createdDateString, DateTimeFormatters.yyyyMMddTHHmmssSSS)
                    .format(DateTimeFormatters.dayMonthTime)
            newsViewHolder.dateView.makeVisible()
            // No image load starts while picasso is null.
            picasso?.let {
                newsViewHolder.imageView.load(it, article.image.small, DesignR.drawable.placeholder)
            }
        }

        inner class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val titleView: TextView =
                itemView.findView(R.id.news_promo_title)
            val imageView: ImageView =
                itemView.findView(R.id.news_promo_image)
            val dateView: TextView =
                itemView.findView(R.id.news_promo_date)
            val descriptionView: TextView =
                itemView.findView(R.id.news_promo__description)
            val containerView: View =
                itemView.findView(R.id.news_promo_container)
        }
    }

    companion object
}
