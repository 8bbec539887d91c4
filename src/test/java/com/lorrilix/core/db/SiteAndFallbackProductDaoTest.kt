/*
 * Exercises the Room DAOs for offline products and sites on an in-memory AppDatabase. Each test
 * inserts parents with their child rows in one call and reads them back through the relation
 * classes. Fallback products are looked up by one EAN and must come back with all their EANs, and
 * sites come back with their beacon majors and by id. The database is closed after each test.
 */
package com.lorrilix.core.db

import android.app.Application
import androidx.room.Room
import com.lorrilix.core.db.model.BeaconMajorEntity
import com.lorrilix.core.db.model.EanEntity
import com.lorrilix.core.db.model.FallbackProductEntity
import com.lorrilix.core.db.model.SiteEntity
import com.lorrilix.core.db.relation.FallbackProductWithEans
import com.lorrilix.core.db.relation.SiteWithBeaconMajors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SiteAndFallbackProductDaoTest {
    /**
     * The database is in memory and built per test instance, so each test starts with empty tables
     * and nothing is written to a file.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()

    @After
    fun closeDb() = db.close()

    @Test
    fun `an offline product is found by any of its EANs and comes with all of them`() = runBlocking {
        val dao = db.fallbackProductDao()
        // p2 is inserted with a null EAN list, so the insert must also handle a product with no
        // children.
        dao.insertFallbackProductWithEans(listOf(
            FallbackProductWithEans(FallbackProductEntity("p1", "Milk", "1001", "l", false, "https://img/p1", null),
                listOf(EanEntity("9001", "p1"), EanEntity("9002", "p1"))),
            FallbackProductWithEans(FallbackProductEntity("p2", "Bread", "1002", null, null, null, "TAG"), null)
        ))

        // Looking up the second EAN finds p1, and single confirms that only one product matches.
        val found = dao.loadFallbackProductsByEan("9002").single()
        assertEquals(FallbackProductEntity("p1", "Milk", "1001", "l", false, "https://img/p1", null), found.fallbackProduct)
        // The relation brings back both EANs, not only the one searched for.
        assertEquals(setOf("9001", "9002"), found.eans!!.map { it.id }.toSet())
        // An EAN that no product carries gives an empty list, not null.
        assertTrue(dao.loadFallbackProductsByEan("0000").isEmpty())

        dao.deleteAllFallbackProducts()
        // After deleting all products, their EANs find nothing either.
        assertTrue(dao.loadFallbackProductsByEan("9001").isEmpty())
    }

    @Test
    fun `sites are read back with their beacon majors and by id`() = runBlocking {
        val dao = db.siteDao()
        val site = SiteEntity("s1", "Main Street", "Vienna", "Main Street 1", "AT", true, true, null, 40, 48.2, 16.37)
        // s2 has mostly null columns and no beacon list, so nullable fields and a missing child
        // list are stored as well.
        dao.insertSiteWithBeaconMajorsList(listOf(
            SiteWithBeaconMajors(site, listOf(BeaconMajorEntity("17", "s1"), BeaconMajorEntity("18", "s1"))),
            SiteWithBeaconMajors(SiteEntity("s2", "Station", null, null, null, null, false, null, null, null, null), null)
        ))

        val sites = dao.loadAllSites().associateBy { it.site.siteId }
        assertEquals(site, sites.getValue("s1").site)
        assertEquals(setOf("17", "18"), sites.getValue("s1").beaconMajors!!.map { it.id }.toSet())
        // s2 was inserted with a null list and reads back with an empty one.
        assertTrue(sites.getValue("s2").beaconMajors!!.isEmpty())
        assertEquals(site, dao.loadSiteById("s1"))
        // An unknown id gives null rather than an exception.
        assertNull(dao.loadSiteById("unknown"))
    }
}
