package com.ixrerio.brws.dao;

import com.ixrerio.brws.utils.PropertiesUtil;
import com.ixrerio.brws.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.persistence.Column;
import javax.persistence.Table;

import org.hibernate.QueryException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.query.NativeQuery;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * What the DAOs share. Nothing is @Transactional, so each call runs in a session and transaction
 * of its own. SQL takes its values as parameters; rows come back as maps keyed by upper-case
 * column name, a page at a time (PAGECOUNT rows).
 */
public abstract class BaseDAO {

	@Autowired
	private SessionFactory sessionFactory;

	protected <T> T inTx(Function<Session, T> work) {
		try (Session session = sessionFactory.openSession()) {
			Transaction tx = session.beginTransaction();
			try {
				T result = work.apply(session);
				tx.commit();
				return result;
			} catch (RuntimeException e) {
				tx.rollback();
				throw e;
			}
		}
	}

	protected void saveOrUpdateEntity(Object entity) {
		inTx(s -> {
			s.saveOrUpdate(entity);
			return null;
		});
	}

	protected int count(String sql, List<Object> params) {
		return inTx(s -> ((Number) query(s, sql, params).getSingleResult()).intValue());
	}

	@SuppressWarnings("unchecked")
	protected List<Map<String, Object>> rows(String sql, List<Object> params, int page) {
		int pageCount = Integer.valueOf(PropertiesUtil.getProperty("PAGECOUNT"));
		return inTx(s -> query(s, sql, params).setFirstResult((page - 1) * pageCount).setMaxResults(pageCount)
				.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list());
	}

	@SuppressWarnings("rawtypes")
	private NativeQuery query(Session session, String sql, List<Object> params) {
		NativeQuery q = session.createNativeQuery(sql);
		for (int i = 0; i < params.size(); i++) {
			q.setParameter(i + 1, params.get(i));
		}
		return q;
	}

	/**
	 * " AND col = ?" for each column and value pair whose value isn't blank; the values are added
	 * to params.
	 */
	protected static String and(List<Object> params, String... colVals) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < colVals.length; i += 2) {
			if (StringUtils.isNotBlank(colVals[i + 1])) {
				sb.append(" AND ").append(colVals[i]).append(" = ?");
				params.add(colVals[i + 1]);
			}
		}
		return sb.toString();
	}

	/**
	 * Count, or one page of rows, of the entity's table matching every entry of the criteria.
	 * A criteria name is taken only as a column of the entity; any other name fails as a bad query.
	 */
	protected int countByCrit(Class<?> entity, Map<String, Object> crit) {
		List<Object> params = new ArrayList<Object>();
		return count("SELECT COUNT(*) FROM " + critSql(entity, crit, params), params);
	}

	protected List<Map<String, Object>> findByCrit(Class<?> entity, Map<String, Object> crit, int page) {
		List<Object> params = new ArrayList<Object>();
		return rows("SELECT * FROM " + critSql(entity, crit, params) + " ORDER BY 1", params, page);
	}

	private static String critSql(Class<?> entity, Map<String, Object> crit, List<Object> params) {
		StringBuilder sb = new StringBuilder(entity.getAnnotation(Table.class).name());
		for (Map.Entry<String, Object> e : crit.entrySet()) {
			sb.append(params.isEmpty() ? " WHERE " : " AND ").append(column(entity, e.getKey())).append(" = ?");
			params.add(e.getValue());
		}
		return sb.toString();
	}

	private static String column(Class<?> entity, String name) {
		for (Field f : entity.getDeclaredFields()) {
			Column c = f.getAnnotation(Column.class);
			if (c != null && c.name().equalsIgnoreCase(name)) {
				return c.name();
			}
		}
		throw new QueryException("no column " + name + " in " + entity.getSimpleName());
	}
}
