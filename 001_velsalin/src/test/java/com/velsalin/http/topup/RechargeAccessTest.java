/*
 * Runs RechargeAccess against a JDBC connection made of dynamic proxies, with no database. The
 * instance initializer maps each SQL prefix to its rows. Every statement and result set the
 * proxies create is tracked until closed. The tests check how many vouchers are locked and
 * released, the discounted price, commit or rollback in sold, and that nothing stays open.
 */
package com.velsalin.http.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * RechargeAccess on a recording connection: each statement answers the rows given for the start of
 * its SQL, or fails when its SQL starts with the failing text; what is left open is kept.
 */
public class RechargeAccessTest {
	/**
	 * Keyed by SQL prefix; a statement whose SQL starts with several keys gets all their rows
	 * joined.
	 */
	final Map<String, List<Map<Object, Object>>> rows = new HashMap<>();
	/**
	 * An identity set is needed because the proxies route equals and hashCode to their handler,
	 * which doesn't answer them.
	 */
	final Set<Object> open = Collections.newSetFromMap(new IdentityHashMap<>());
	/**
	 * Holds a prefix that no SQL in these tests starts with, so nothing fails until a test sets a
	 * real prefix.
	 */
	String failing = "no such statement";
	/**
	 * autoCommit starts true, and sold is expected to leave it true again, even after a rollback.
	 */
	boolean autoCommit = true, committed, rolledBack;

	static <T> T fake(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
	}

	/**
	 * Takes key, value pairs; keys are column labels or, as in row(1, "7"), a column index.
	 */
	static Map<Object, Object> row(Object... pairs) {
		Map<Object, Object> row = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		return row;
	}

	Connection connection() {
		return fake(Connection.class, (proxy, method, args) -> {
			switch (method.getName()) {
			// Each prepareStatement call makes a new statement, which counts as open until its
			// close is called.
			case "prepareStatement": return statement((String) args[0]);
			case "getAutoCommit": return autoCommit;
			case "setAutoCommit": autoCommit = (Boolean) args[0]; return null;
			case "commit": committed = true; return null;
			case "rollback": rolledBack = true; return null;
			default: return null;
			}
		});
	}

	PreparedStatement statement(String sql) {
		PreparedStatement statement = fake(PreparedStatement.class, (proxy, method, args) -> {
			switch (method.getName()) {
			case "close": open.remove(proxy); return null;
			case "executeQuery":
			case "executeUpdate":
				if (sql.startsWith(failing)) {
					throw new SQLException("failed: " + sql);
				}
				List<Map<Object, Object>> answer = new ArrayList<>();
				rows.forEach((start, list) -> { if (sql.startsWith(start)) answer.addAll(list); });
				// executeUpdate gives the number of matching rows; the INSERT prefix has two rows,
				// so it returns 2.
				return method.getName().equals("executeUpdate") ? (Object) answer.size() : results(answer);
			default: return null;
			}
		});
		open.add(statement);
		return statement;
	}

	ResultSet results(List<Map<Object, Object>> list) {
		// A one-slot array lets the lambda move the cursor; -1 means before the first row, so the
		// first next() moves to row 0.
		int[] at = { -1 };
		ResultSet results = fake(ResultSet.class, (proxy, method, args) -> {
			switch (method.getName()) {
			case "close": open.remove(proxy); return null;
			// With two rows, next() answers true, true, then false.
			case "next": return ++at[0] < list.size();
			// getDouble unboxes any Number, so PIN_VALUE 100.0 and the discount 10.0 come back as
			// doubles.
			case "getDouble": return ((Number) list.get(at[0]).get(args[0])).doubleValue();
			// Every other getter returns the stored value as is, looked up by label or by index.
			default: return list.get(at[0]).get(args[0]);
			}
		});
		open.add(results);
		return results;
	}

	{
		rows.put("select provider_id", Arrays.asList(row(1, "7")));
		// Two vouchers, each worth 100.0, so the test expects a list of two.
		rows.put("exec rechargedb..LockVoucher", Arrays.asList(row("SERIAL", "000000000001", "PIN", "1111", "PIN_VALUE", 100.0),
				row("SERIAL", "000000000002", "PIN", "2222", "PIN_VALUE", 100.0)));
		// A discount of 10.0 on a 100.0 voucher gives the 90.0 the test expects.
		rows.put("select b.discount_value", Arrays.asList(row(1, 10.0)));
		rows.put("INSERT INTO rechargedb..R_PINS_BOUGHT", Arrays.asList(row(), row()));
		rows.put("DELETE FROM rechargedb..R_PINS", Arrays.asList(row(), row()));
		rows.put("exec rechargedb..ResetLockVoucher", Arrays.asList(row(), row()));
	}

	@Test
	public void vouchersAreLockedWithTheirDiscountAndEveryStatementIsClosed() throws Exception {
		List vouchers = new RechargeAccess().getVouchers(connection(), "U1", "506100", "MTN", "100", 2, "08000000001", "M1");
		assertEquals(2, vouchers.size());
		assertEquals(90.0, ((Voucher) vouchers.get(1)).getDiscounted(), 0);
		assertTrue(open.isEmpty());
		// ResetLockVoucher answers two rows, so release is expected to report 2.
		assertEquals(2, new RechargeAccess().release(connection(), "U1", "MTN", "08000000001", "M1"));
		assertTrue(open.isEmpty());
	}

	@Test
	public void aFailedLockIsThrown() throws Exception {
		// The lock's query throws, and the test needs the SQLException to come out of getVouchers
		// with every statement still closed.
		failing = "exec rechargedb..LockVoucher";
		try {
			new RechargeAccess().getVouchers(connection(), "U1", "506100", "MTN", "100", 2, "08000000001", "M1");
			fail("the lock failed unseen");
		} catch (SQLException expected) {
		}
		assertTrue(open.isEmpty());
	}

	@Test
	public void soldMovesThePinsInOneTransaction() throws Exception {
		// Both the INSERT and DELETE prefixes answer two rows here, and sold is expected to return
		// 2 and commit.
		assertEquals(2, new RechargeAccess().sold(connection(), "U1", "M1"));
		assertTrue(committed);
		// A failing DELETE must make sold return -1, roll back, skip the commit and set autoCommit
		// true again.
		failing = "DELETE";
		committed = false;
		assertEquals(-1, new RechargeAccess().sold(connection(), "U1", "M1"));
		assertTrue(rolledBack);
		assertFalse(committed);
		assertTrue(autoCommit);
		assertTrue(open.isEmpty());
	}
}
