/*
 * Fills the bar screen's presenter, its fragment and the combo-set dialog from two inputs given to
 * the Builder, a RouterHolder and a PaymentComponent. Each inject call reads its values from the
 * pipeline again and null-checks them. The builder must receive both inputs before build.
 */
package ru.zenriza.cinema.store.bar.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.component.RouterHolder;
import ru.zenriza.cinema.payment.pipeline.di.PaymentComponent;
import ru.zenriza.cinema.store.bar.presentation.BarFragment;
import ru.zenriza.cinema.store.bar.presentation.BarPresenter;
import ru.zenriza.cinema.store.comboset.presentation.ComboSetFragment;

/**
 * Bar screen and combo-set dialog: the router comes from the router holder, everything else from
 * the payment pipeline, so the cart, the store and the assemblies are the pipeline's shared ones.
 */
public final class DaggerBarComponent
{
    private final RouterHolder routerHolder;

    private final PaymentComponent pipeline;

    /**
     * Only build calls this, after it has checked that both inputs are present.
     */
    private DaggerBarComponent(RouterHolder routerHolder, PaymentComponent pipeline)
    {
        this.routerHolder = routerHolder;
        this.pipeline = pipeline;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Sets six presenter fields. Any pipeline method that returns null makes this throw
     * NullPointerException with the component-method message.
     */
    public void inject(BarPresenter presenter)
    {
        presenter.errorHandler = Preconditions.checkNotNull(pipeline.errorHandler(), "Cannot return null from a non-@Nullable component method");
        presenter.cartManager = Preconditions.checkNotNull(pipeline.cartManager(), "Cannot return null from a non-@Nullable component method");
        presenter.discountProcessor = Preconditions.checkNotNull(pipeline.discountProcessor(), "Cannot return null from a non-@Nullable component method");
        presenter.goodsStore = Preconditions.checkNotNull(pipeline.goodsStore(), "Cannot return null from a non-@Nullable component method");
        presenter.comboSetManager = Preconditions.checkNotNull(pipeline.comboSetManager(), "Cannot return null from a non-@Nullable component method");
        presenter.analytics = Preconditions.checkNotNull(pipeline.analytics(), "Cannot return null from a non-@Nullable component method");
    }

    public void inject(BarFragment fragment)
    {
        // The router is assigned as getRouter returns it, without the null check that the pipeline
        // values get.
        fragment.router = routerHolder.getRouter();
        fragment.picasso = Preconditions.checkNotNull(pipeline.picasso(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * The dialog takes goodsStore and comboSetManager from the same pipeline methods as the
     * presenter, and it needs no router or picasso.
     */
    public void inject(ComboSetFragment fragment)
    {
        fragment.goodsStore = Preconditions.checkNotNull(pipeline.goodsStore(), "Cannot return null from a non-@Nullable component method");
        fragment.comboSetManager = Preconditions.checkNotNull(pipeline.comboSetManager(), "Cannot return null from a non-@Nullable component method");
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
            // Passing null throws NullPointerException here rather than at build.
            this.routerHolder = Preconditions.checkNotNull(routerHolder);
            return this;
        }

        public Builder pipelineDependency(PaymentComponent pipeline)
        {
            // ComboSetFragment passes its activity's pipeline here, so a null pipeline throws
            // NullPointerException at once.
            this.pipeline = Preconditions.checkNotNull(pipeline);
            return this;
        }

        public DaggerBarComponent build()
        {
            // A setter that was never called leaves its field null, and checkBuilderRequirement
            // then throws IllegalStateException naming the missing class.
            Preconditions.checkBuilderRequirement(routerHolder, RouterHolder.class);
            Preconditions.checkBuilderRequirement(pipeline, PaymentComponent.class);
            return new DaggerBarComponent(routerHolder, pipeline);
        }
    }
}
