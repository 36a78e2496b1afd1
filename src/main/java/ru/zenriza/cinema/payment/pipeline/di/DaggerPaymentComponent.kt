/*
 * Implements the pipeline component by hand: app-wide objects are forwarded from AppComponent, and
 * the five pipeline objects come from one PaymentPipelineModule, a fresh one unless the caller
 * passes its own.
 */
package ru.zenriza.cinema.payment.pipeline.di

import ru.zenriza.cinema.core.component.AppComponent

/** The pipeline component: the app's objects from [app], the pipeline's own from [module]. */
class DaggerPaymentComponent(
    private val app: AppComponent,
    private val module: PaymentPipelineModule = PaymentPipelineModule()
) : PaymentComponent {
    /**
     * Each call asks AppComponent again; whether it hands back a shared object is up to
     * AppComponent.
     */
    override fun pipelineContext() = app.getContext()
    override fun analytics() = app.getSender()
    override fun errorHandler() = app.getErrorHandler()
    override fun retrofit() = app.getRetrofit()
    override fun picasso() = app.getPicasso()
    override fun userStorage() = app.getSession()
    override fun appInfoManager() = app.getAppInfoManager()
    override fun cardInfoManager() = app.getStatus()
    override fun settingsManager() = app.getDynamicAppInfo()
    override fun deviceIdSource() = app.getProfile()
    override fun webSocketClient() = app.getWebSocketClient()
    /**
     * Module vals, so one component always returns the same instances.
     */
    override fun cartManager() = module.cartManager
    override fun goodsStore() = module.goodsStore
    override fun discountProcessor() = module.discountProcessor
    override fun comboSetManager() = module.comboSetManager
    override fun paymentConfig() = module.paymentConfig
}
