/*
 * Creates a station by reflection, calling the named class's no-argument constructor, and returns
 * null when any step fails, a failed cast included.
 */
package cn.com.op40.dischannel.rs.entity.station;

/**
 * 按完整类名（R.array.hpe_station_array 各项的第 3 段）创建车站对象。
 */
public class SimpleStationFactory {

	/**
	 * 类名无效时返回 null。
	 */
	public static AbstractStation createStation(String classpath) {
		try {
			return (AbstractStation) Class.forName(classpath).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
