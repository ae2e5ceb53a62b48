package app.adapter

/**
 * The flow that AdUtils.createStream delivers the frontend config through: DelegatingFlow, whose
 * mode 6 hands a null config on as the defaults.
 */
typealias FlowAdapter = app.valvabex.DelegatingFlow
