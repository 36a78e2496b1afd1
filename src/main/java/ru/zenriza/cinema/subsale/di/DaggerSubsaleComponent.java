/*
 * Fills SubsalePresenter and SubsaleFragment from the two inputs given to the Builder. The
 * RouterHolder provides navigation, and the PaymentComponent provides the Retrofit, goods store,
 * error handler and analytics that the presenter reuses. Each inject call reads these values from
 * the inputs again instead of keeping copies. build works only after both inputs are set.
 */
package ru.zenriza.cinema.subsale.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.component.RouterHolder;
import ru.zenriza.cinema.payment.pipeline.di.PaymentComponent;
import ru.zenriza.cinema.subsale.presentation.SubsaleFragment;
import ru.zenriza.cinema.subsale.presentation.SubsalePresenter;

/**
 * Subsale entry screen: the store it fills is the pipeline's shared one, which the goods, bar and
 * confirm screens then read.
 */
public final class DaggerSubsaleComponent
{
    /**
     * Read only when the fragment is injected.
     */
    private final RouterHolder routerHolder;

    /**
     * Every presenter dependency comes from here, so the presenter uses the same instances that
     * this pipeline gives its other screens.
     */
    private final PaymentComponent pipeline;

    private DaggerSubsaleComponent(RouterHolder routerHolder, PaymentComponent pipeline)
    {
        this.routerHolder = routerHolder;
        this.pipeline = pipeline;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public void inject(SubsalePresenter presenter)
    {
        // A service is made on every inject call from the pipeline's Retrofit. If the pipeline
        // returns null, checkNotNull throws a NullPointerException with this message.
        presenter.service = SubsaleServiceFactory.create(Preconditions.checkNotNull(pipeline.retrofit(), "Cannot return null from a non-@Nullable component method"));
        presenter.goodsStore = Preconditions.checkNotNull(pipeline.goodsStore(), "Cannot return null from a non-@Nullable component method");
        presenter.errorHandler = Preconditions.checkNotNull(pipeline.errorHandler(), "Cannot return null from a non-@Nullable component method");
        presenter.analytics = Preconditions.checkNotNull(pipeline.analytics(), "Cannot return null from a non-@Nullable component method");
    }

    public void inject(SubsaleFragment fragment)
    {
        // The router is copied once, so the fragment does not see a router set on the holder
        // later.
        fragment.router = routerHolder.getRouter();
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
            // A null argument throws a NullPointerException here, not later at build.
            this.routerHolder = Preconditions.checkNotNull(routerHolder);
            return this;
        }

        public Builder pipeline(PaymentComponent pipeline)
        {
            this.pipeline = Preconditions.checkNotNull(pipeline);
            return this;
        }

        public DaggerSubsaleComponent build()
        {
            // If either setter was never called, checkBuilderRequirement throws an
            // IllegalStateException that names the missing type.
            Preconditions.checkBuilderRequirement(routerHolder, RouterHolder.class);
            Preconditions.checkBuilderRequirement(pipeline, PaymentComponent.class);
            return new DaggerSubsaleComponent(routerHolder, pipeline);
        }
    }
}
