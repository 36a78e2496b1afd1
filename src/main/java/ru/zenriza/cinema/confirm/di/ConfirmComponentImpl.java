package ru.zenriza.cinema.confirm.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.confirm.presentation.ConfirmFragment;
import ru.zenriza.cinema.confirm.presentation.ConfirmPresenter;
import ru.zenriza.cinema.core.component.DefaultPrefsFactory;
import ru.zenriza.cinema.core.component.RouterHolder;
import ru.zenriza.cinema.core.component.RouterProvider;
import ru.zenriza.cinema.core.component.TicketUpdateServiceProvider;
import ru.zenriza.cinema.payment.pipeline.di.NumberProvider;
import ru.zenriza.cinema.payment.pipeline.di.PaymentComponent;
import ru.zenriza.cinema.payment.pipeline.di.PaymentPipelineModule;
import ru.zenriza.cinema.payment.pipeline.di.UserInfoProvider;

/**
 * This class stores no provided values: each inject call asks its dependencies again, so every
 * field gets whatever the source returns at that moment.
 */
public final class ConfirmComponentImpl implements ConfirmComponent
{
    private final ConfirmDeps confirmDeps;

    private final PaymentPipelineModule pipelineModule;

    private final PaymentComponent paymentComponent;

    private final RouterHolder coreComponent;

    private final DefaultPrefsFactory coreModule;

    private ConfirmComponentImpl(ConfirmDeps confirmDeps, PaymentPipelineModule pipelineModule,
        RouterHolder coreComponent, DefaultPrefsFactory coreModule, PaymentComponent paymentComponent)
    {
        this.paymentComponent = paymentComponent;
        this.pipelineModule = pipelineModule;
        this.confirmDeps = confirmDeps;
        this.coreModule = coreModule;
        this.coreComponent = coreComponent;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    @Override
    public void injectPresenter(ConfirmPresenter presenter)
    {
        // pipelineContext() is read here and again for predictService, and each read is
        // null-checked on its own. A null from any component method throws NullPointerException
        // with this message, and fields assigned before it stay set.
        presenter.pushkinCardHolderManager = NumberProvider.provide(Preconditions.checkNotNull(paymentComponent.pipelineContext(), "Cannot return null from a non-@Nullable component method"));
        presenter.presenterLink = PresenterLinkProvider.provide(confirmDeps);
        presenter.analytics = Preconditions.checkNotNull(paymentComponent.analytics(),"Cannot return null from a non-@Nullable component method");
        presenter.appInfoManager = Preconditions.checkNotNull(paymentComponent.appInfoManager(),"Cannot return null from a non-@Nullable component method");
        presenter.cartManager = Preconditions.checkNotNull(paymentComponent.cartManager(),"Cannot return null from a non-@Nullable component method");
        presenter.cardInfoManager = Preconditions.checkNotNull(paymentComponent.cardInfoManager(),"Cannot return null from a non-@Nullable component method");
        presenter.userInfoManager = UserInfoProvider.provide(Preconditions.checkNotNull(paymentComponent.userStorage(), "Cannot return null from a non-@Nullable component method"));
        presenter.settingsManager = Preconditions.checkNotNull(paymentComponent.settingsManager(),"Cannot return null from a non-@Nullable component method");
        presenter.comboSetManager = Preconditions.checkNotNull(paymentComponent.comboSetManager(),"Cannot return null from a non-@Nullable component method");
        presenter.errorHandler = Preconditions.checkNotNull(paymentComponent.errorHandler(),"Cannot return null from a non-@Nullable component method");
        presenter.goodsStore = Preconditions.checkNotNull(paymentComponent.goodsStore(),"Cannot return null from a non-@Nullable component method");
        presenter.predictService = TicketUpdateServiceProvider.provideTicketUpdateService(Preconditions.checkNotNull(paymentComponent.pipelineContext(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectFragment(ConfirmFragment fragment)
    {
        // The router comes from coreComponent. Every other fragment field comes from
        // paymentComponent.
        fragment.paymentCoordinator = Preconditions.checkNotNull(paymentComponent.paymentCoordinator(),"Cannot return null from a non-@Nullable component method");
        fragment.router = RouterProvider.provideRouter(coreComponent);
        fragment.picasso = Preconditions.checkNotNull(paymentComponent.picasso(),"Cannot return null from a non-@Nullable component method");
        // Filled from settingsManager(), the same method that supplies the presenter's
        // settingsManager.
        fragment.userProfile = Preconditions.checkNotNull(paymentComponent.settingsManager(),"Cannot return null from a non-@Nullable component method");
    }

    public static final class Builder
    {
        private ConfirmDeps confirmDeps;

        private PaymentPipelineModule pipelineModule;

        private PaymentComponent  paymentComponent;

        private RouterHolder coreComponent;

        private DefaultPrefsFactory coreModule;

        private Builder()
        {
        }

        public Builder confirmDeps(ConfirmDeps confirmDeps)
        {
            // Setters reject null at once, so build() only has to detect setters that were never
            // called.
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

        public ConfirmComponent build()
        {
            // Fails with IllegalStateException naming the type when confirmDeps was never set.
            // coreComponent and paymentComponent are checked the same way below.
            Preconditions.checkBuilderRequirement(confirmDeps, ConfirmDeps.class);
            // The builder has no setter for pipelineModule or coreModule, so build() always
            // creates a default instance of each.
            if (pipelineModule == null)
            {
                pipelineModule = new PaymentPipelineModule();
            }
            Preconditions.checkBuilderRequirement(coreComponent, RouterHolder.class);
            if (coreModule == null)
            {
                coreModule = new DefaultPrefsFactory();
            }
            Preconditions.checkBuilderRequirement(paymentComponent, PaymentComponent.class);
            return new ConfirmComponentImpl(confirmDeps, pipelineModule,  coreComponent, coreModule, paymentComponent);
        }
    }
}
