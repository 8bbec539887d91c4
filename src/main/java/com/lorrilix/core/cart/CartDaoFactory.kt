/*
 * Supplies the cart DAO from the shared app database on each invocation.
 */
package com.lorrilix.core.cart

import com.lorrilix.core.db.AppDatabaseProvider
import com.lorrilix.core.db.dao.CartDao

internal object CartDaoFactory : () -> CartDao {

    override fun invoke()  = AppDatabaseProvider.db.cartDao()
}
