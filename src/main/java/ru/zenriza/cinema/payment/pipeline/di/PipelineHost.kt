package ru.zenriza.cinema.payment.pipeline.di

/** The activity of a payment pipeline, as its screens reach the pipeline's component. */
interface PipelineHost {
    fun pipeline(): PaymentComponent
}

interface PipelineComponentProvider {
    fun pipelineComponent(): PaymentComponent
}

interface PaymentDependenciesProvider {
    fun getPaymentDependencies(): PaymentComponent
}
