/*
 * Builds the confirm screen's dependencies by hand. The Builder gathers the confirm deps, the
 * router holder and the payment component, and build() checks that each was supplied.
 * injectPresenter and injectFragment then copy objects from those sources into the presenter's and
 * the fragment's fields. The component keeps only references to its sources, so each inject call
 * asks them again instead of reusing earlier results.
 */
package ru.zenriza.cinema.confirm.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.confirm.presentation.ConfirmFragment;
import ru.zenriza.cinema.confirm.presentation.ConfirmPresenter;
import ru.zenriza.cinema.core.component.DefaultPrefsFactory;
import ru.zenriza.cinema.core.component.RouterHolder;
import ru.zenriza.cinema.payment.pipeline.di.PaymentComponent;

public final class DaggerConfirmComponent implements ConfirmComponent
{
    private final ConfirmDeps confirmDeps;

    private final PaymentComponent paymentComponent;

    private final RouterHolder coreComponent;

    /**
     * The factory that turns the payment pipeline's context into the prefs object the presenter
     * keeps as pushkinCardHolderManager.
     */
    private final DefaultPrefsFactory coreModule;

    private DaggerConfirmComponent(ConfirmDeps confirmDeps,
        RouterHolder coreComponent, DefaultPrefsFactory coreModule, PaymentComponent paymentComponent)
    {
        this.paymentComponent = paymentComponent;
        this.confirmDeps = confirmDeps;
        this.coreModule = coreModule;
        this.coreComponent = coreComponent;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Fills every dependency field of the presenter. Most values come straight from the payment
     * component; the prefs and the predict service are built from its context and its Retrofit.
     */
    @Override
    public void injectPresenter(ConfirmPresenter presenter)
    {
        // A null from any component method throws NullPointerException with this message, and
        // fields assigned before it stay set.
        presenter.pushkinCardHolderManager = coreModule.createDefaultPrefs(Preconditions.checkNotNull(paymentComponent.pipelineContext(), "Cannot return null from a non-@Nullable component method"));
        // Unlike the other fields, the presenter link comes from the confirm deps, through
        // PresenterLinkProvider.
        presenter.presenterLink = PresenterLinkProvider.provide(confirmDeps);
        presenter.analytics = Preconditions.checkNotNull(paymentComponent.analytics(),"Cannot return null from a non-@Nullable component method");
        presenter.appInfoManager = Preconditions.checkNotNull(paymentComponent.appInfoManager(),"Cannot return null from a non-@Nullable component method");
        presenter.cartManager = Preconditions.checkNotNull(paymentComponent.cartManager(),"Cannot return null from a non-@Nullable component method");
        presenter.cardInfoManager = Preconditions.checkNotNull(paymentComponent.cardInfoManager(),"Cannot return null from a non-@Nullable component method");
        presenter.userInfoManager = Preconditions.checkNotNull(paymentComponent.userStorage(), "Cannot return null from a non-@Nullable component method");
        presenter.settingsManager = Preconditions.checkNotNull(paymentComponent.settingsManager(),"Cannot return null from a non-@Nullable component method");
        presenter.comboSetManager = Preconditions.checkNotNull(paymentComponent.comboSetManager(),"Cannot return null from a non-@Nullable component method");
        presenter.errorHandler = Preconditions.checkNotNull(paymentComponent.errorHandler(),"Cannot return null from a non-@Nullable component method");
        presenter.goodsStore = Preconditions.checkNotNull(paymentComponent.goodsStore(),"Cannot return null from a non-@Nullable component method");
        // A predict service is created from the payment component's Retrofit on every injection,
        // not once per component.
        presenter.predictService = PredictServiceFactory.create(Preconditions.checkNotNull(paymentComponent.retrofit(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * The router comes from the core component. userProfile is filled from the same
     * settingsManager() call that gives the presenter its settingsManager.
     */
    @Override
    public void injectFragment(ConfirmFragment fragment)
    {
        fragment.router = coreComponent.getRouter();
        fragment.picasso = Preconditions.checkNotNull(paymentComponent.picasso(),"Cannot return null from a non-@Nullable component method");
        fragment.userProfile = Preconditions.checkNotNull(paymentComponent.settingsManager(),"Cannot return null from a non-@Nullable component method");
    }

    public static final class Builder
    {
        private ConfirmDeps confirmDeps;

        private PaymentComponent  paymentComponent;

        private RouterHolder coreComponent;

        private DefaultPrefsFactory coreModule;

        private Builder()
        {
        }

        /**
         * Each setter rejects null at once through checkNotNull, so a null argument fails here
         * rather than later in build().
         */
        public Builder confirmDeps(ConfirmDeps confirmDeps)
        {
            this.confirmDeps = Preconditions.checkNotNull(confirmDeps);
            return this;
        }

        public Builder coreComponent(RouterHolder coreComponent)
        {
            this.coreComponent = Preconditions.checkNotNull(coreComponent);
            return this;
        }

        public Builder pipelineComponent(PaymentComponent paymentComponent)
        {
            this.paymentComponent = Preconditions.checkNotNull(paymentComponent);
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException naming the missing class when
         * confirmDeps, coreComponent or pipelineComponent was never called. The checks run in that
         * order, so the first missing one is reported.
         */
        public ConfirmComponent build()
        {
            Preconditions.checkBuilderRequirement(confirmDeps, ConfirmDeps.class);
            // The builder has no setter for coreModule, so build() always uses the default one.
            Preconditions.checkBuilderRequirement(coreComponent, RouterHolder.class);
            if (coreModule == null)
            {
                coreModule = DefaultPrefsFactory.INSTANCE;
            }
            Preconditions.checkBuilderRequirement(paymentComponent, PaymentComponent.class);
            return new DaggerConfirmComponent(confirmDeps, coreComponent, coreModule, paymentComponent);
        }
    }
}
