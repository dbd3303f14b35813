// Stand-in for the mtop SDK's device-id adapter (outside SDK); the Mtop stand-in takes the device id set on it.
package sdk.device.id;

public class DeviceIdAdapter {
}
