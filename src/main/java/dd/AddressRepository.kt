package dd

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.lanvetro.mobile.service.retro.model.StringEntity
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The app's local store of customer data: the customers and addresses last read from or sent to the
 * server, by id, and the search terms entered, newest first. Kept as JSON in private preferences, so
 * it outlives the process. init must run first (LanvetroApp.onCreate).
 */
class AddressRepository private constructor() {

    private lateinit var preferences: SharedPreferences
    private val gson = Gson()

    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)
    }

    /** The stored customer; fails when none is stored under the id. */
    fun getCustomer(customerId: String?): Single<Customer> = Single.fromCallable {
        read<Customer>(customerKey(customerId)) ?: throw NoSuchElementException("No customer $customerId stored")
    }

    fun saveCustomer(customer: Customer): Completable = Completable.fromAction {
        write(customerKey(customer.customer_id), customer)
    }

    /** The stored address; fails when none is stored under the id. */
    fun getAddress(addressId: String?): Single<CustomerAddress> = Single.fromCallable {
        read<CustomerAddress>(addressKey(addressId)) ?: throw NoSuchElementException("No address $addressId stored")
    }

    fun saveAddress(address: CustomerAddress): Completable = Completable.fromAction {
        write(addressKey(address.address_id), address)
    }

    fun deleteAddress(address: CustomerAddress): Completable = Completable.fromAction {
        preferences.edit().remove(addressKey(address.address_id)).apply()
    }

    /** A term entered again moves to the front instead of being stored twice. */
    fun addSearchTerm(searchTerm: StringEntity): Completable = Completable.fromAction {
        val terms = readSearchTerms().filter { it.string != searchTerm.string }
        preferences.edit().putString(KEY_SEARCH_TERMS, gson.toJson(listOf(searchTerm) + terms)).apply()
    }

    val searchHistory: Single<List<StringEntity>>
        get() = Single.fromCallable { readSearchTerms() }

    /** Purges the history down to the newest MAX_SEARCH_TERMS terms; the search runs it after each term it adds. */
    fun clearSearchHistory(): Completable = Completable.fromAction {
        val terms = readSearchTerms()
        if (terms.size > MAX_SEARCH_TERMS) write(KEY_SEARCH_TERMS, terms.take(MAX_SEARCH_TERMS))
    }

    private fun readSearchTerms(): List<StringEntity> {
        val json = preferences.getString(KEY_SEARCH_TERMS, null) ?: return emptyList()
        return gson.fromJson(json, object : TypeToken<List<StringEntity>>() {}.type)
    }

    private inline fun <reified T> read(key: String): T? =
        preferences.getString(key, null)?.let { gson.fromJson(it, T::class.java) }

    private fun write(key: String, value: Any) {
        preferences.edit().putString(key, gson.toJson(value)).apply()
    }

    private fun customerKey(customerId: String?) = "customer.$customerId"

    private fun addressKey(addressId: String?) = "address.$addressId"

    companion object {
        private const val FILE = "com.lanvetro.app.ADDRESS_REPOSITORY"
        private const val KEY_SEARCH_TERMS = "search_terms"
        private const val MAX_SEARCH_TERMS = 10

        private val instance = AddressRepository()

        @JvmStatic
        fun getInstance(): AddressRepository = instance
    }
}
