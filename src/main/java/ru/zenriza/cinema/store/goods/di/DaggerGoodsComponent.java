/*
 * Fills the goods screen's presenter and fragment from a RouterHolder and a PaymentComponent given
 * to the Builder. Each inject call asks the pipeline again and null-checks what it returns. Unlike
 * the bar component, the presenter gets no combo-set manager, and the builder's pipeline setter is
 * named dependencies.
 */
package ru.zenriza.cinema.store.goods.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.component.RouterHolder;
import ru.zenriza.cinema.payment.pipeline.di.PaymentComponent;
import ru.zenriza.cinema.store.goods.presentation.GoodsFragment;
import ru.zenriza.cinema.store.goods.presentation.GoodsPresenter;

/**
 * Goods screen: the router comes from the router holder, everything else from
 * the payment pipeline, so the cart and the store are the pipeline's shared ones.
 */
public final class DaggerGoodsComponent
{
    private final RouterHolder routerHolder;

    private final PaymentComponent pipeline;

    private DaggerGoodsComponent(RouterHolder routerHolder, PaymentComponent pipeline)
    {
        this.routerHolder = routerHolder;
        this.pipeline = pipeline;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Sets five fields, each from a pipeline method. A null return throws NullPointerException
     * carrying the component-method message.
     */
    public void inject(GoodsPresenter presenter)
    {
        presenter.errorHandler = Preconditions.checkNotNull(pipeline.errorHandler(), "Cannot return null from a non-@Nullable component method");
        presenter.cartManager = Preconditions.checkNotNull(pipeline.cartManager(), "Cannot return null from a non-@Nullable component method");
        presenter.discountProcessor = Preconditions.checkNotNull(pipeline.discountProcessor(), "Cannot return null from a non-@Nullable component method");
        presenter.goodsStore = Preconditions.checkNotNull(pipeline.goodsStore(), "Cannot return null from a non-@Nullable component method");
        presenter.analytics = Preconditions.checkNotNull(pipeline.analytics(), "Cannot return null from a non-@Nullable component method");
    }

    public void inject(GoodsFragment fragment)
    {
        // The router is assigned as getRouter returns it, without a null check.
        fragment.router = routerHolder.getRouter();
        fragment.picasso = Preconditions.checkNotNull(pipeline.picasso(), "Cannot return null from a non-@Nullable component method");
    }

    public static final class Builder
    {
        private RouterHolder routerHolder;

        private PaymentComponent pipeline;

        private Builder()
        {
        }

        public Builder routerHolder(RouterHolder routerHolder)
        {
            this.routerHolder = Preconditions.checkNotNull(routerHolder);
            return this;
        }

        /**
         * Passing null throws NullPointerException here rather than at build.
         */
        public Builder dependencies(PaymentComponent pipeline)
        {
            this.pipeline = Preconditions.checkNotNull(pipeline);
            return this;
        }

        public DaggerGoodsComponent build()
        {
            // build throws IllegalStateException if either setter was skipped, and it makes a new
            // component on each call.
            Preconditions.checkBuilderRequirement(routerHolder, RouterHolder.class);
            Preconditions.checkBuilderRequirement(pipeline, PaymentComponent.class);
            return new DaggerGoodsComponent(routerHolder, pipeline);
        }
    }
}
