/*
 * Stand-in for the account-sync SDK's configuration: the account label, type and providers.
 */
package sync.account.api

class AccountConfig private constructor(
    val label: String?, val type: String?, val provider: String?, val secondProvider: String?
) {
    override fun toString() = "label=$label, type=$type, provider=$provider, secondProvider=$secondProvider"

    class Builder {
        private var label: String? = null
        private var type: String? = null
        private var provider: String? = null
        private var secondProvider: String? = null

        fun setAccountLabel(value: String?) = apply { label = value }
        fun setAccountType(value: String?) = apply { type = value }
        fun setAccountProvider(value: String?) = apply { provider = value }
        fun setSecondAccountProvider(value: String?) = apply { secondProvider = value }
        fun build() = AccountConfig(label, type, provider, secondProvider)
    }
}
