// Stand-in for the RevenueCat billing service, which is not rebuilt here: every customer is unpaid.
package com.revenuecat.purchases

class CustomerInfo(val activeEntitlements: Set<String> = emptySet())

class Purchases private constructor() {
    fun getCustomerInfo(onReceived: (CustomerInfo) -> Unit) = onReceived(CustomerInfo())

    companion object {
        val sharedInstance = Purchases()
    }
}
