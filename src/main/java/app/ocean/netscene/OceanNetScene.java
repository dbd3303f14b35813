/*
 * Exposes OceanRequestTask's three constructor forms under this package, passing every argument
 * straight through: a request category, the GdmOceanNetScene API and a BusinessCallback,
 * optionally with a TaskManager and a boolean flag. It adds no behavior of its own.
 */
package app.ocean.netscene;

import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;

import app.task2.BusinessCallback;
import app.task2.manager.TaskManager;
import app.wua.ocean.OceanRequestTask;

public class OceanNetScene extends OceanRequestTask {

    public OceanNetScene(int category, GdmOceanNetScene api, BusinessCallback callback) {
        super(category, api, callback);
    }

    public OceanNetScene(TaskManager taskManager, int category, GdmOceanNetScene api, BusinessCallback callback) {
        super(taskManager, category, api, callback);
    }

    public OceanNetScene(TaskManager taskManager, int category, GdmOceanNetScene api, BusinessCallback callback,
        boolean params) {
        super(taskManager, category, api, callback, params);
    }
}
