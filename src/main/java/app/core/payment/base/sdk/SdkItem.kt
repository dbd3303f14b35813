package app.core.payment.base.sdk

import floor.parse.UltronFloorViewModel

/** An SDK floor (Google Pay, PayPal token collectors) is a floor of the page's sdk list. */
typealias SdkItem = UltronFloorViewModel
