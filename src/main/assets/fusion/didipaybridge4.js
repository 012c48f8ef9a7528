(function () {
  if (window.DiDiPayJSBridge) { return; }
  var callbacks = {};
  var nextId = 1;
  function invoke(name, params, fn) {
    var id = 0;
    if (typeof fn === 'function') { id = nextId++; callbacks[id] = fn; }
    var call = { method: 'callNativeFunction', types: ['string', 'object', 'function'], args: [name, params || {}, id] };
    var answer = JSON.parse(prompt(JSON.stringify(call)) || '{"code":500}');
    if (answer.code !== 200) { return null; }
    return typeof answer.result === 'string' && answer.result.charAt(0) === '{' ? JSON.parse(answer.result) : answer.result;
  }
  window.DiDiPayJSBridge = {
    invoke: invoke,
    callback: function (id, code) {
      var fn = callbacks[id];
      if (fn) { fn.apply(null, Array.prototype.slice.call(arguments, 1)); }
    }
  };
  document.dispatchEvent(new Event('DiDiPayJSBridgeReady'));
})();
