package com.ixrerio.brws.dao;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Unit value of each currency.
 */
@Repository
public class CP2CurrencyUvalDAO extends BaseDAO {

	/**
	 * null when the currency has no unit value.
	 */
	public BigDecimal getCP2CurrencyUval(String ccyCode) {
		List<?> list = inTx(s -> s.createNativeQuery("SELECT UVAL FROM CP2_CURRENCY_UVAL WHERE CCY_CODE = ?")
				.setParameter(1, ccyCode).list());
		return list.isEmpty() ? null : (BigDecimal) list.get(0);
	}
}
