/*
 * Reads up to batchSize rows from a CSV parser and turns each complete row into a fallback product
 * with its padded EAN codes. It stores the whole batch in one DAO insert and returns whether the
 * batch came out full, which tells the caller whether to keep reading.
 */
package com.lorrilix.core.product

import com.lorrilix.core.db.model.EanEntity
import com.lorrilix.core.db.model.FallbackProductEntity
import com.lorrilix.core.db.relation.FallbackProductWithEans

import de.siegmar.fastcsv.reader.CsvParser
import de.siegmar.fastcsv.reader.CsvRow

internal suspend fun ProductRepository.parseFallbackBatch(
    batchSize: Int,
    csvParser: CsvParser?
): Boolean {
    val resultList = mutableListOf<FallbackProductWithEans>()

    for (i in 0 until batchSize) {

        // A null parser gives null rows, so the loop ends at once and an empty list is inserted.
        val row: CsvRow? = csvParser?.nextRow()

        if (row == null) {
            // Stream is at its end
            break
        } else {
            val fallbackProductId: String? = row.getField("productId")
            val name: String? = row.getField("productName")
            val productNumber: String? = row.getField("productNumber")

            // A row missing its id, name or number is skipped but still uses up a slot in the
            // batch, so a batch with skipped rows returns false even when more rows follow.
            if (fallbackProductId != null && name != null && productNumber != null) {
                // Age restriction is true only when the field is exactly "t". Unit, image URL and
                // theft protection may be absent.
                val fallbackProduct = FallbackProductEntity(
                    fallbackProductId = fallbackProductId,
                    name = name,
                    productNumber = productNumber,
                    unit = row.getField("unitDescription"),
                    ageRestriction = row.getField("ageRestriction") == "t",
                    imageUrl = row.getField("imageUrl"),
                    theftProtectionDeviceString = row.getField("theftProtectionDevice")
                )

                val eanEntities = mutableListOf<EanEntity>()

                // Each comma-separated code is padded in the same way the offline lookup pads its
                // query, so stored and searched codes match.
                val rowEans: String = row.getField("eanCodes")
                for (ean in rowEans.split(",")) {
                    eanEntities.add(
                        EanEntity(
                            getPaddedEan(ean),
                            fallbackProduct.fallbackProductId
                        )
                    )
                }

                resultList.add(FallbackProductWithEans(fallbackProduct, eanEntities))
            }
        }
    }

    database.fallbackProductDao().insertFallbackProductWithEans(resultList)

    // With batchSize 500, 500 stored products give true, while 320 stored products, from skipped
    // rows or the end of the stream, give false.
    return resultList.size == batchSize
}
